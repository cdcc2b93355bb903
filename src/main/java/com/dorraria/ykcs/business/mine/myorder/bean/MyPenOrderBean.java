/*
 * Read-only holder for one order. Every field has a getter and none has a setter, and the long
 * fields read as 0 when the data leaves them unset.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

/**
 * One written-translation order of "my orders" (getMyOrderList).
 */
public class MyPenOrderBean {
    private String orderId;
    private String orderName;
    /**
     * The price is kept as text, so no arithmetic or number formatting happens on it here.
     */
    private String orderPrice;
    private String srcLanName;
    private String tarLanName;
    private String wordCount; // shown as is
    /**
     * The receive time, the deadline and the paging cursor are plain longs; this class does no
     * conversion on them.
     */
    private long receiveTime;
    private long endTime; // return deadline
    private long pageIndex; // paging cursor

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

    public long getReceiveTime() {
        return receiveTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPageIndex() {
        return pageIndex;
    }
}
