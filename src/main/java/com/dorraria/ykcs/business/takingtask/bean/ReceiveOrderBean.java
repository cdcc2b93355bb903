/*
 * Holds one int receive status behind a getter and setter; it starts at 0 until set.
 */
package com.dorraria.ykcs.business.takingtask.bean;

/**
 * 接单任务类
 */

public class ReceiveOrderBean {

    private int receiveStatus;

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
}
