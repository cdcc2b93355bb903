/*
 * Read-only int counts daySize, dayTime and totalTime, each zero until populated, with no setters.
 */
package com.dorraria.ykcs.common.bean;

public class TrTotalStaticsDataBean {

    private int daySize;
    private int dayTime;
    private int totalTime;

    public int getDaySize() {
        return daySize;
    }

    public int getDayTime() {
        return dayTime;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
