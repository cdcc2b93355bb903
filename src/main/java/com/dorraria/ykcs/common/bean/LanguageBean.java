package com.dorraria.ykcs.common.bean;

/**
 * One language of the service's language list (MeApplication.getLanguageList()).
 */
public class LanguageBean {
    private String langId;
    private String langName;

    public String getLangId() {
        return langId;
    }

    public String getLangName() {
        return langName;
    }
}
