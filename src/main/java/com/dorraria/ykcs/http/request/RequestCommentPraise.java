/*
 * Payload that names one comment by commentId, along with the base session fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestCommentPraise extends RequestBase {

    public int commentId;
    public RequestCommentPraise(int commentId){
        this.commentId = commentId;
    }
}
