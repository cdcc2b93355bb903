/*
 * Payload that names another user. The followUserId argument is sent as beUserId.
 */
package com.dorraria.ykcs.http.request;

public class RequestFans extends RequestBase {
    public String beUserId;

    public RequestFans(String followUserId) {
        this.beUserId = followUserId;
    }
}
