/*
 * One answer to submit, pairing a question id with the chosen option, both set through the
 * constructor.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：答题选项Bean
 */

public class GrammarAnswerBean {

    /**
     * questionId : 25s0ff
     * answer : 1
     */

    public String questionId;
    public String answer;

    public GrammarAnswerBean(String id, String answer) {
        questionId = id;
        this.answer = answer;
    }
}
