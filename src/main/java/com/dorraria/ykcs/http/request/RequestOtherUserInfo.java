/*
 * Paged query for another user's profile, identified by taUserId, sent with the base session
 * fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestOtherUserInfo extends RequestBase {
    public String taUserId;
    public int pageNum;
    public int pageSize;

    public RequestOtherUserInfo(String taUserId, int pageNum, int pageSize) {
        this.taUserId = taUserId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
