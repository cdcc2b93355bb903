package com.dorraria.ykcs.business.mine.privateLetter.bean;

/**
 * A private-letter contact with the last letter (getPriLetterUserList).
 */
public class PriLetterUserBean {
    private String userId;
    private String nickName;
    private String userImg;
    private String msg; // last letter
    private long createTime;
    private long pageTime; // paging cursor
    /**
     * Unread mark; cleared (set true) once the conversation is opened.
     */
    private boolean show;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPageTime() {
        return pageTime;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
