/*
 * Plain data holder for one evaluation stage's state, filled field by field; times are longs, and
 * flags and counts are ints, as in the sample below.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：评测状态Bean
 */

public class EvaluationStateBean {

    /**
     * testTime : 0
     * status : 0
     * remainingTimes : 0
     * numOfTime : 0
     * nextTime : 1504758017512
     * isNeedTest : 0
     * score : 0
     * remainingTime : 0
     * isShow : 1
     * flowId : 0af5f3fe-3053-4f62-8e9b-fc83ddc42cf1
     */

    public long testTime;
    public int status;
    public int remainingTimes;
    public int numOfTime;
    public long nextTime;
    public int isNeedTest;
    public int score;
    /**
     * Not in the sample above, unlike the other fields.
     */
    public String flowName;
    public long remainingTime;
    public int isShow;
    public String flowId;
}
