/*
 * Read-only holder for the recommend tab's top article. It has twelve private fields, each exposed
 * by a getter and none by a setter, so nothing in this class changes a value once it is set.
 */
package com.dorraria.ykcs.business.main.bean;

/**
 * The top article of the recommend tab.
 */
public class RecommendTopBean {
    private long articleId;
    /**
     * The getter returns any other value unchanged; this class does not check it against the two
     * listed values.
     */
    private int articleType; // 3 = audio, 4 = video
    private String title;
    private String text;
    private String author;
    private String imgUrl;
    private String videoImgUrl;
    private String videoUrl;
    /**
     * The sizes, times and counts are primitives, so they read as 0 rather than null when the data
     * leaves them unset.
     */
    private long fileSize;
    private long releaseTime;
    private int readCount;
    private int upvoteCount;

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

    public long getReleaseTime() {
        return releaseTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }
}
