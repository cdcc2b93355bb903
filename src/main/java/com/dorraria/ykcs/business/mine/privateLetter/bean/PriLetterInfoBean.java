package com.dorraria.ykcs.business.mine.privateLetter.bean;

/**
 * Unread private letters (queryPriLetterCount): how many, and the newest one.
 */
public class PriLetterInfoBean {
    private int count;
    private String nickName;
    private String msg;

    public int getCount() {
        return count;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMsg() {
        return msg;
    }
}
