/*
 * Payload that names one video version by video, dubbing, translator and language.
 */
package com.dorraria.ykcs.http.request;

public class RequestVideoPraise extends RequestBase {

    public int videoId;
    public int dubbingId;
    public String transUserId;
    public String language;

    public RequestVideoPraise(int videoId, int dubbingId, String transUserId, String language) {
        this.videoId = videoId;
        this.dubbingId = dubbingId;
        this.transUserId = transUserId;
        this.language = language;
    }
}
