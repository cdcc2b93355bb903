/*
 * Payload that carries translated subtitle lines for one video in one language, plus the isRelease
 * flag and the base device and session fields.
 */
package com.dorraria.ykcs.http.request;

import com.dorraria.ykcs.model.CaptionTransBean;

import java.util.ArrayList;

public class RequestCaptionTrans extends RequestBase {
    public int videoId;
    public String language;
    public int isRelease;
    /**
     * Each entry pairs a subtitleId with its translated text.
     */
    public ArrayList<CaptionTransBean> subtitle;

    public RequestCaptionTrans(int videoId, String language, int isRelease, ArrayList<CaptionTransBean> subtitle) {
        this.videoId = videoId;
        this.language = language;
        this.isRelease = isRelease;
        this.subtitle = subtitle;
    }
}
