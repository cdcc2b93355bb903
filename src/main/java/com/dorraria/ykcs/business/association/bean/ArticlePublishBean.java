package com.dorraria.ykcs.business.association.bean;

/**
 * An article being written. Kept as a local JSON draft (DraftsUtils) and sent with publishArticle; the
 * server's copy comes back from getArticleDetailEdit.
 * articleId starts with "trans_local_id_" while the article exists only on the phone.
 */
public class ArticlePublishBean {
    private String articleId;
    private String title;
    private String text; // rich text (HTML)
    private int wordNumber;
    private int state; // 0 = draft, 1 = publish
    private long releaseTime;
    /**
     * Whether the current text has been sent to the server.
     */
    private boolean upload;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWordNumber() {
        return wordNumber;
    }

    public void setWordNumber(int wordNumber) {
        this.wordNumber = wordNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isUpload() {
        return upload;
    }
}
