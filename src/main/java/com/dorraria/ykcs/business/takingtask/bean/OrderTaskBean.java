package com.dorraria.ykcs.business.takingtask.bean;

/**
 * A written-translation order waiting to be received (getWaiteReceiveOrderList).
 */
public class OrderTaskBean {
    private String orderId;
    private String orderName;
    private String orderPrice;
    private String srcLanName;
    private String tarLanName;
    private String wordCount; // shown as is
    private long endTime; // return deadline
    private int inMatch; // > 0 = the translator matches the order and may receive it

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getSrcLanName() {
        return srcLanName;
    }

    public String getTarLanName() {
        return tarLanName;
    }

    public String getWordCount() {
        return wordCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getInMatch() {
        return inMatch;
    }
}
