/*
 * Holds one auto-reply entry. Language id, type and content are read-only, while the edit text and
 * edit flag have setters and hold a separate, changeable draft alongside the original content.
 */
package com.dorraria.ykcs.common.bean;

public class AutoReplyBean {

    private String langId;
    private String type;
    private String content;
    private String eidtContent;
    private boolean isEdit;


    public String getEidtContent() {
        return this.eidtContent;
    }

    public void setEidtContent(String eidtContent) {
        this.eidtContent = eidtContent;
    }

    public boolean isEdit() {
        return this.isEdit;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public String getLangId() {
        return langId;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
