package com.dorraria.ykcs.model;

/**
 * 字幕翻译
 */

public class CaptionTransBean {
    /**
     * One translated line, matched to its source by subtitleId.
     */
    public long subtitleId;    //字幕id字幕时间轴
    public String content;   //翻译字幕
}
