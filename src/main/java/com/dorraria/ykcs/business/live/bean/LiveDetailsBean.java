/*
 * Carries the detail fields of one live class: texts (liveText is HTML), author info, a translator
 * id, the start time, a status code, and the watcher and comment counts. The fields are exposed
 * only through getters, so they are filled in elsewhere and read-only here.
 */
package com.dorraria.ykcs.business.live.bean;

/**
 * Details of a live class (getLiveDetail).
 */
public class LiveDetailsBean {
    private String subject;
    private String liveAbstract;
    private String liveText; // HTML
    private String author;
    private String authorImg;
    private String anchorDesc;
    private String translatorId;
    private long startTime;
    private int type; // 1 = on air, 5 = replay
    private int number; // watchers
    /**
     * An int field that is never assigned stays 0, so a missing count reads as zero comments and
     * not as null.
     */
    private int commentCount;

    public String getSubject() {
        return subject;
    }

    public String getLiveAbstract() {
        return liveAbstract;
    }

    public String getLiveText() {
        return liveText;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getAnchorDesc() {
        return anchorDesc;
    }

    public String getTranslatorId() {
        return translatorId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
