/*
 * One timed subtitle line holding source and translated text, which it can copy into a player
 * caption.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

import fm.jiecao.jcvideoplayer_lib.JCCaption;

//字幕
public class CaptionLineBean {

    public long subtitleId;
    public long beginTime;
    public long endTime;

    /**
     * 原始字幕
     */
    @SerializedName("oneSrtBody")
    public String content;

    /**
     * 翻译字幕
     */
    @SerializedName("otherSrtBody")
    public String content_trans;

    /**
     * Copies the begin time, end time and both texts into a new JCCaption. subtitleId is not
     * carried over, and each call builds a fresh object.
     */
    public JCCaption convertToJCCaption(){
        JCCaption cap = new JCCaption();
        cap.beginTime = this.beginTime;
        cap.endTime = this.endTime;
        cap.sourceCaption = this.content;
        cap.transCaption = this.content_trans;

        return cap;
    }
}
