/*
 * Holds one live count integer, exposed through a plain getter and setter.
 */
package com.dorraria.ykcs.business.live.bean;

public class AddLiveStatusBean {
    int liveCount;

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }
}
