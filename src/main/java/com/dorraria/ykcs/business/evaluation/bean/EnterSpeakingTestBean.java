package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：进入口语测试返回Bean
 */

public class EnterSpeakingTestBean {

    /**
     * isEnterTest : 0
     */

    public int isEnterTest;//是否可以进入口语测试 1 是 0 否
}
