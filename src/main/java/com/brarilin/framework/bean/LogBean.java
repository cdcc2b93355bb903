/*
 * Plain holder for one behaviour report: device model, system and app versions, network state,
 * location, memory state, a message, and page and log names, each reached through a getter and
 * setter pair.
 */
package com.brarilin.framework.bean;

/**
 * 汇报行为数据
 */
public class LogBean {
    /**
     * os is a plain int, so a report whose os is never set carries 0.
     */
    private int os;
    private String deviceModel;
    /**
     * time is kept as a String, so its format is whatever the caller passes to the constructor or
     * to setTime.
     */
    private String time;
    private String sysVersion;
    private String appVersion;
    private String netWorkState;
    private String location;
    private String merroryState;
    private String message;
    private String translatorId;

    public String getTranslatorId() {
        return translatorId;
    }

    public void setTranslatorId(String translatorId) {
        this.translatorId = translatorId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    /**
     * These are declared below the accessors that use them; field order makes no difference in
     * Java, so they behave like the fields above.
     */
    private String currentPage;
    private String logName;

    public String getNetWorkState() {
        return netWorkState;
    }

    public void setNetWorkState(String netWorkState) {
        this.netWorkState = netWorkState;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getMerroryState() {
        return merroryState;
    }

    public void setMerroryState(String merroryState) {
        this.merroryState = merroryState;
    }

    /**
     * This is the only constructor, so the compiler adds no no-argument one. It fills time,
     * currentPage and logName and leaves the other strings null and os at 0 until their setters
     * run.
     */
    public LogBean(String time, String currentPage, String logName) {
        this.time = time;
        this.currentPage = currentPage;
        this.logName = logName;
    }
}
