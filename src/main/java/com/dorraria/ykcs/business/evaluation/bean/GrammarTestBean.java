/*
 * Grammar test payload: a test id and its questions, each a GrammarQuestionBean with options and
 * answers.
 */
package com.dorraria.ykcs.business.evaluation.bean;

import java.util.List;

/**
 * 描述：语法测试Bean
 */

public class GrammarTestBean {

    /**
     * testId : 012341523123
     * questionList : [{"questionId":"25s0ff","myAnswer":1,"question": "we decide to","option1":"A","option2":"B","option3":"C","option4":"D"
     */

    public String testId;
    public List<GrammarQuestionBean> questionList;
}
