package com.dorraria.ykcs.business.test.bean;

import java.util.List;

/**
 * The recordings of an interpretation test paper (getMyRecord).
 */
public class MyRecordBean {
    public List<ListBean> list;

    /**
     * One question: its audio and the translator's answer audio. The play flags and progress values are
     * kept by the record screens while playing; they are not sent by the server.
     */
    public static class ListBean {
        public String paperId;
        public String languageId;
        public String questionBuss; // LIFE, BUSSINESS
        public String questionDirection; // FOREIGN_TO_ZH, ZH_TO_FOREIGN, FOREIGN_TO_FOREIGN
        public String questionContent; // question audio URL
        public String questionUserAnswer; // answer audio URL
        public int subjectDuration; // ms
        public int answerDuration; // ms
        public long subjectProgress; // ms played
        public long answerProgress; // ms played
        public boolean playSubject;
        public boolean playAnswer;
    }
}
