/*
 * Comment list query for one video version, identified by video, dubbing, translator and language.
 */
package com.dorraria.ykcs.http.request;

public class RequestVideoComment extends RequestBase {
    public int videoId;
    public int dubbingId;
    public String transUserId;
    public String language;
    public int commentId;
    /**
     * The default of 10 is always replaced by the pageSize argument, because the only constructor
     * assigns this field.
     */
    public int pageSize = 10;

    public RequestVideoComment(int videoId, int voiceId, String translator, String language, int commentId,int pageSize) {
        this.videoId = videoId;
        this.dubbingId = voiceId;
        this.transUserId = translator;
        this.language = language;
        this.commentId = commentId;
        this.pageSize = pageSize;
    }
}
