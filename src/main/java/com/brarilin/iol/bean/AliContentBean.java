package com.brarilin.iol.bean;

import java.io.Serializable;

/**
 * Main content of an Ali order: text, picture URL or voice URL.
 */
public class AliContentBean implements Serializable {
    private String content;
    private int voiceTime; // seconds

    public String getContent() {
        return content;
    }

    public int getVoiceTime() {
        return voiceTime;
    }
}
