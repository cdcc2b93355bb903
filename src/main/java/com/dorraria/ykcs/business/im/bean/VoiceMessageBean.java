/*
 * Holds one voice message: its local path, its server path and its length, all given to the
 * constructor and replaceable by setters.
 */
package com.dorraria.ykcs.business.im.bean;

public class VoiceMessageBean {
    //语音的本地路径
    private String localvoiceUrl;
    /**
     * Server-side location of the voice, the counterpart of the local path above.
     */
    private String servicevoiceUrl;
    /**
     * Length of the voice as an int; nothing here checks that it is positive.
     */
    private int voiceTime;

    public VoiceMessageBean(String localvoiceUrl,String servicevoiceUrl,int voiceTime) {
        this.localvoiceUrl = localvoiceUrl;
        this.servicevoiceUrl = servicevoiceUrl;
        this.voiceTime = voiceTime;
    }

    public String getLocalvoiceUrl() {
        return localvoiceUrl;
    }

    public void setLocalvoiceUrl(String localvoiceUrl) {
        this.localvoiceUrl = localvoiceUrl;
    }

    public String getServicevoiceUrl() {
        return servicevoiceUrl;
    }

    public void setServicevoiceUrl(String servicevoiceUrl) {
        this.servicevoiceUrl = servicevoiceUrl;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }
}
