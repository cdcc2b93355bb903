/*
 * Payload that carries a recorded dubbingPath for one video, its translator and language, and an
 * isRelease flag.
 */
package com.dorraria.ykcs.http.request;

public class RequestPublishRecord extends RequestBase {
    public int videoId;
    public String transUserId;
    public String language;
    public int isRelease;
    public String dubbingPath;

    /**
     * In the arguments, dubbingPath comes before isRelease, the reverse of the field order.
     */
    public RequestPublishRecord(int videoId, String transUserId, String language, String dubbingPath,int isRelease) {
        this.videoId = videoId;
        this.transUserId = transUserId;
        this.language = language;
        this.isRelease = isRelease;
        this.dubbingPath = dubbingPath;
    }
}
