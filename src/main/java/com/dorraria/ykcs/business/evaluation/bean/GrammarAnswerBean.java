package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：答题选项Bean
 */

public class GrammarAnswerBean {

    /**
     * questionId : 25s0ff
     * answer : 1
     */

    public int questionId;
    /**
     * Option number chosen, sent as text.
     */
    public String answer;

    /**
     * Id is an int here while GrammarQuestionBean holds questionId as a String.
     */
    public GrammarAnswerBean(int id, String answer) {
        questionId = id;
        this.answer = answer;
    }
}
