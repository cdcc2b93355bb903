/*
 * Payload that carries only a videoId, besides the base session fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestJustVideoId extends RequestBase {

    public int videoId;
    public RequestJustVideoId(int videoId){
        this.videoId = videoId;
    }
}
