/*
 * Holds one read-only end time string, null until assigned.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.bean;

/**
 * 已接任务
 */

public class TakedTaskBean {

    private String endTime;

    public String getEndTime() {
        return endTime;
    }

}
