/*
 * Payload that names one video version by video, dubbing, translator and language.
 */
package com.dorraria.ykcs.http.request;

public class RequestCollect extends RequestBase {
    public int videoId;
    public int dubbingId;
    public String transUserId;
    public String language;

    /**
     * Parameter names differ from the field names: voiceId fills dubbingId, and translator fills
     * transUserId.
     */
    public RequestCollect(int videoId,int voiceId,String translator,String language){
        this.videoId = videoId;
        this.dubbingId = voiceId;
        this.transUserId = translator;
        this.language = language;
    }
}
