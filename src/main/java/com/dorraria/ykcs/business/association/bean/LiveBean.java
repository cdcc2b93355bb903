/*
 * Holds one live class as the server sends it: ids, texts, image URLs, start time, a status code,
 * the learner count and a paging cursor. Only getters exist, so the values are filled in from
 * outside this class and are read-only afterwards.
 */
package com.dorraria.ykcs.business.association.bean;

/**
 * One live class (next live, history, all classes).
 */
public class LiveBean {
    private String liveId;
    private String subject;
    private String liveAbstract;
    private String author;
    private String authorImg;
    private String listImgUrl;
    private long startTime;
    private int type; // 1 = on air, 3 or 5 = ended
    private int number; // learners
    /**
     * The next page of a list is asked for from the last item's value here, so it must keep the
     * server's ordering.
     */
    private long pageIndex; // paging cursor

    public String getLiveId() {
        return liveId;
    }

    public String getSubject() {
        return subject;
    }

    public String getLiveAbstract() {
        return liveAbstract;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getListImgUrl() {
        return listImgUrl;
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

    public long getPageIndex() {
        return pageIndex;
    }
}
