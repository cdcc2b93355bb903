package com.dorraria.ykcs.business.association.bean;

/**
 * One article of "my articles" / drafts (getArticleDrafts). releaseTime -1 marks a draft kept only on the phone.
 */
public class ItemArticleBean {
    private String articleId;
    private String title;
    private long releaseTime;
    private long createTime; // paging cursor

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
