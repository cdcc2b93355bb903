/*
 * Speaking test entry flag together with the remaining time, as in the sample below.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：口语测试剩余时间
 */

public class SpeakingAbilityTestRemainBean {

    /**
     * isEnterTest : 0
     * remainingTime : 60
     */

    public int isEnterTest;
    public long remainingTime;
}
