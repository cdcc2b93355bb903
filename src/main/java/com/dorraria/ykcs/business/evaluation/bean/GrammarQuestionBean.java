package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：语法测试问题
 */

public class GrammarQuestionBean {

    /**
     * questionId : 25s0ff
     * myAnswer : 1
     * question : we decide to
     * option1 : A
     * option2 : B
     * option3 : C
     * option4 : D
     * rightAnswer: 1
     */

    public String questionId;
    /**
     * Numbered 1 to 4, matching option1 to option4.
     */
    public int myAnswer;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public int rightAnswer;
}
