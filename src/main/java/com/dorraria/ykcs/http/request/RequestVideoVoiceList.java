/*
 * Payload that names a video and a dubbing. The voiceId argument fills dubbingId.
 */
package com.dorraria.ykcs.http.request;

public class RequestVideoVoiceList extends RequestBase {

    public int videoId;
    public int dubbingId;

    public RequestVideoVoiceList(int videoId, int voiceId) {
        this.videoId = videoId;
        this.dubbingId = voiceId;
    }
}
