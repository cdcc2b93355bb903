package com.dorraria.ykcs.business.association.bean;

/**
 * Article detail (getArticleDetail). The detail screen changes the counts and flags in place and posts the
 * bean on the RxBus, so the list row at position picks up the new counts.
 */
public class ArticleBean {
    private String author;
    private String authorImg;
    private long shareId; // for getShareInfo
    private int upvoteCount;
    private int commentCount;
    private boolean isUpvote;
    private boolean isCollect;
    /**
     * Row of the article in the list that opened the detail; set by the app, not sent by the server.
     */
    private int position;

    public String getAuthor() {
        return author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public long getShareId() {
        return shareId;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsUpvote() {
        return isUpvote;
    }

    public void setIsUpvote(boolean isUpvote) {
        this.isUpvote = isUpvote;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
