/*
 * Result of an evaluation-state query, with private fields and getters but no setters or
 * constructor, so callers can read the values but not change them.
 */
package com.dorraria.ykcs.business.evaluation.bean;

import java.util.List;

/**
 * 描述：评测状态Bean
 */

public class EvaluationStateResultBean {

    /**
     * passTime : 1504758017512
     * busType : 0
     * isPass : 0
     * nextTime : 1504758017512
     * stagetTestResult :
     * testId : 0
     */

    private long passTime;
    private int busType;
    private int isPass;
    private long nextTime;
    /**
     * Per-stage states; null until filled, and the getter returns this list itself.
     */
    private List<EvaluationStateBean> stagetTestResult;
    private String testId;

    public long getPassTime() {
        return passTime;
    }

    public int getBusType() {
        return busType;
    }

    public int getIsPass() {
        return isPass;
    }

    public long getNextTime() {
        return nextTime;
    }

    public List<EvaluationStateBean> getStagetTestResult() {
        return stagetTestResult;
    }

    public String getTestId() {
        return testId;
    }
}
