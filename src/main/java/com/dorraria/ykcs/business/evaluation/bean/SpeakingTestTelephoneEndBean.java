/*
 * Speaking test call-end state: the end time as text and a call-end flag.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：测试电话结束
 */

public class SpeakingTestTelephoneEndBean {

    /**
     * endTime : 6
     * isCallEnd : 0
     */

    public String endTime;
    public int isCallEnd;
}
