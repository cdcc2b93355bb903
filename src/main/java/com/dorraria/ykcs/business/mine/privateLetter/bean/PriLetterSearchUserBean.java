/*
 * Holder for one user returned by the search. Every field is read-only except the follow flag, the
 * only one with a setter, so it can change after the list is loaded.
 */
package com.dorraria.ykcs.business.mine.privateLetter.bean;

/**
 * A user found by the private-letter search.
 */
public class PriLetterSearchUserBean {
    private String userId;
    private String nickName;
    private String userImg;
    private long pageTime; // paging cursor
    /**
     * Defaults to false when the data leaves it unset.
     */
    private boolean isFollow;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public long getPageTime() {
        return pageTime;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
