/*
 * Stores an int type with a source and a target language ID, all set by the constructor and
 * changeable by setters; nothing here limits which type values or IDs are allowed.
 */
package com.dorraria.ykcs.business.im.bean;

public class TranslateSelectBean {

    public TranslateSelectBean(int type, String srcLanId, String tarLanId) {
        this.type = type;
        this.srcLanId = srcLanId;
        this.tarLanId = tarLanId;
    }

    private int type;
    private String srcLanId;
    private String tarLanId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrcLanId() {
        return srcLanId;
    }

    public void setSrcLanId(String srcLanId) {
        this.srcLanId = srcLanId;
    }

    public String getTarLanId() {
        return tarLanId;
    }

    public void setTarLanId(String tarLanId) {
        this.tarLanId = tarLanId;
    }
}
