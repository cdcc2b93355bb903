/*
 * Payload that posts comment text on one video version, scoped by dubbing, translator and
 * language.
 */
package com.dorraria.ykcs.http.request;

public class RequestSendVideoComment extends RequestBase {

    public int videoId;
    public int dubbingId;
    public String language;
    public String transUserId;
    public String content;

    /**
     * voiceId fills dubbingId, translator fills transUserId, and content holds the comment text
     * itself.
     */
    public RequestSendVideoComment(int videoId, int voiceId, String translator, String language, String content) {
        this.videoId = videoId;
        this.dubbingId = voiceId;
        this.language = language;
        this.transUserId = translator;
        this.language = language;
        this.content = content;
    }
}
