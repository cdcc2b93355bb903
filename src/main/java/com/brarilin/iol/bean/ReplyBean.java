package com.brarilin.iol.bean;

import java.io.Serializable;

/**
 * One reply to an Ali order (data of the add-order-reply call).
 */
public class ReplyBean implements Serializable {
    private String contentType;
    private String content; // text or file URL
    private int voiceTime; // seconds

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public int getVoiceTime() {
        return voiceTime;
    }
}
