/*
 * Holds one author profile: name, avatar address, id, self-introduction, follower and article
 * counts, and a focus flag. The accessors do no checks, so counts stay 0 and strings null until
 * set.
 */
package com.dorraria.ykcs.business.main.bean;

public class FocusUserBean {

    /**
     * The boolean accessors are isFocus() and setFocus(boolean); both read and write this field.
     */
    private boolean isFocus;
    private String author;
    private String authorImg;
    private String translatorId;
    private String selfIntroduction;
    private int followCount;
    private int articleCount;

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getTranslatorId() {
        return translatorId;
    }

    public void setTranslatorId(String translatorId) {
        this.translatorId = translatorId;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }
}
