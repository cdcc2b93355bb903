package com.dorraria.ykcs.business.mine.privateLetter.bean;

/**
 * One private letter of a conversation (getPriLetterConversations).
 */
public class PriLetterConversationBean {
    private String msgId;
    private String userId; // sender
    private String msgType; // text or img
    private String msg; // text, or picture URL
    private long createTime;
    private long pageTime; // paging cursor
    /**
     * True when the current translator sent it.
     */
    private boolean user;

    public String getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPageTime() {
        return pageTime;
    }

    public boolean isUser() {
        return user;
    }
}
