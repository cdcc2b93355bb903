/*
 * One pronunciation question plus scoring and playback state: highest and last scores with their
 * audio paths, play flags, and mState holding STATE_NONE or STATE_GOT_SCORE.
 */
package com.dorraria.ykcs.business.evaluation.bean;

/**
 * 描述：发音模块
 */

public class PronunciationBean {
    public static final int STATE_NONE = 0;// 未进行评分
    public static final int STATE_GOT_SCORE = 1;// 已经评过分

    /**
     * question : myscrat
     * questionId : 0871AE7B3F7449D1B7781B2E8DCFDBBC
     */

    public String question;
    public String questionId;
    public int highestScore;
    public int lastScore;
    public String highestFilePath;
    public String lastFilePath;
    public String currentFilePath;
    public boolean isHighestPlaying;
    public boolean isLastPlaying;
    public int mState;// 0 默认有音频未评打分 1 已经 评过分
}
