/*
 * Score pair from a pronunciation evaluation: the current attempt and the highest so far.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：发音测试评测结果Bean内层
 */

public class PronunciationResultBean {

    /**
     * currScore : 0
     * highestScore : 0
     */

    public int currScore;
    public int highestScore;
}
