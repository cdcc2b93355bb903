/*
 * Read-only holder for an appeal record: an id, code, reason, feedback, image list and complaint
 * status, exposed through getters with no setters or constructor.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

public class AppealBean {
    private String id;

    public String getId() {
        return id;
    }

    private String code;
    private String reason;
    private String feedback;
    private String[] imageList;

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getFeedback() {
        return feedback;
    }

    public String[] getImageList() {
        return imageList;
    }

    public String getComplainStatus() {
        return complainStatus;
    }

    private String complainStatus;
}
