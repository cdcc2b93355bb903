package com.dorraria.ykcs.business.mine.myfans.bean;

/**
 * A fan or a followed translator (getMyFansFocusList).
 */
public class MyFansBean {
    private String translatorId;
    private String author; // nickname
    private String authorImg;
    private String selfIntroduction;
    private long createTime; // paging cursor
    /**
     * Whether the current translator follows this one; switched by the follow button.
     */
    private boolean follow;

    public String getTranslatorId() {
        return translatorId;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
