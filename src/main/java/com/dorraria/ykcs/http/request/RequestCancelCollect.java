/*
 * Payload that names one favorite by favoriteId, along with the base session fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestCancelCollect extends RequestBase {

    public int favoriteId;

    public RequestCancelCollect() {
    }

    public RequestCancelCollect(int favoriteId) {
        this.favoriteId = favoriteId;
    }
}
