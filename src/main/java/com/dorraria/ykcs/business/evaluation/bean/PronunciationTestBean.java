/*
 * Pronunciation test content: a test id and its list of PronunciationBean questions, as in the
 * sample below.
 */
package com.dorraria.ykcs.business.evaluation.bean;

import java.util.List;

/**
 * 描述：发音测试评测内容Bean
 */

public class PronunciationTestBean {

    /**
     * testId : A10
     * questionList : [{"question":"myscrat","questionId":"0871AE7B3F7449D1B7781B2E8DCFDBBC"}]
     */

    public String testId;
    public List<PronunciationBean> questionList;
}
