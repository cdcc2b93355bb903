/*
 * Carries one job offer of the unit list: its task id, class name, title, picture URL and release
 * time, each read through a getter with no setters.
 */
package com.dorraria.ykcs.business.main.bean;

/**
 * One job offer of the unit list.
 */
public class JobOfferBean {
    private String taskId;
    private String className;
    private String title;
    private String imgUrl;
    private long releaseTime;

    public String getTaskId() {
        return taskId;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getReleaseTime() {
        return releaseTime;
    }
}
