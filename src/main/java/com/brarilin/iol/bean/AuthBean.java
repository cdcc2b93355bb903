/*
 * Holds the outcome of an authorization check: an id, a pass/fail flag, a length count and a
 * translation string. Only translation has a setter in this class, so the other fields are
 * read-only here.
 */
package com.brarilin.iol.bean;

public class AuthBean {
    private String authId;
    private boolean checkResult;

    public String getLensCount() {
        return lensCount;
    }

    public String getAuthId() {
        return authId;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    private String lensCount;
    private String translation;

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranslation() {
        return translation;
    }
}
