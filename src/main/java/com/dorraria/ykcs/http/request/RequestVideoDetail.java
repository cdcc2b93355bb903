/*
 * Detail query for one video version, keyed by video, dubbing, translator and translation
 * language.
 */
package com.dorraria.ykcs.http.request;

public class RequestVideoDetail extends RequestBase {

    public int videoId;
    public int dubbingId;
    public String transUserId;
    public String transLang;
    /**
     * The constructor never assigns this field, so every instance sends 10.
     */
    public int pageSize = 10;

    public RequestVideoDetail(int videoId, int dubbingId, String transUserId, String transLang) {

        this.videoId = videoId;
        this.dubbingId = dubbingId;
        this.transUserId = transUserId;
        this.transLang = transLang;
    }
}
