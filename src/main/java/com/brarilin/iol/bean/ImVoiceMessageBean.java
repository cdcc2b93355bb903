package com.brarilin.iol.bean;

/**
 * Body of a voice message (JSON after "CustomJsonStr:"): voice URL and length.
 */
public class ImVoiceMessageBean {
    private String voiceUrl;
    private int voiceSize; // seconds

    public ImVoiceMessageBean(String voiceUrl, int voiceSize) {
        this.voiceUrl = voiceUrl;
        this.voiceSize = voiceSize;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVoiceSize() {
        return voiceSize;
    }
}
