/*
 * Holds one article of the column list as read from the server, and its article type doubles as
 * the row type, so a multi-type list adapter can choose a layout for each article. The upvote and
 * comment counts are the only fields with setters, so they are the only values that can change
 * after loading.
 */
package com.dorraria.ykcs.business.association.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One article of the column list (getColumnFoundList).
 */
public class ColumnFoundBean implements MultiItemEntity {
    private long articleId;
    private int articleType; // 4 = video
    private String title;
    private String text;
    private String author;
    private String authorImg;
    private String translatorId;
    private String imgUrl;
    private String videoImgUrl;
    private String videoUrl;
    private long fileSize; // video size in bytes
    private int readCount;
    private int upvoteCount;
    private int commentCount;

    public long getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getTranslatorId() {
        return translatorId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /** The column list lays out each article by its type. */
    @Override
    public int getItemType() {
        // Type 4 is video. Other values pass through unchanged, so each type value the server
        // sends becomes its own row type.
        return articleType;
    }
}
