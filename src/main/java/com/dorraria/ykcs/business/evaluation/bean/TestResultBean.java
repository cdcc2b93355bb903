/*
 * One result type carries both grammar and pronunciation fields, and mType holds
 * TYPE_PRONUNCIATION or TYPE_GRAMMAR to mark which group applies.
 */
package com.dorraria.ykcs.business.evaluation.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：提交测评结果
 */

public class TestResultBean {
    public static final int TYPE_PRONUNCIATION = 1;
    public static final int TYPE_GRAMMAR = 2;

    public int score;// Grammar
    public long nextTime;// Grammar
    public int isPass;// Grammar
    public int numOfTime;// Pronunciation
    /**
     * Gson maps the JSON key remainingTimes onto this field.
     */
    @SerializedName("remainingTimes")
    public int leftTimes;// Pronunciation
    public int mType;
}
