/*
 * Describes one help-translation task: languages by id and name, content type, paid flag,
 * countdown, reward and display content, plus share data. PushBean embeds it as task_info. The
 * PAIDTYPE_ constants give the values of is_paid, the TASKTYPE_ constants those of task_type, and
 * the two booleans near the end carry per-item continue and voice-playing state.
 */
package com.dorraria.ykcs.http.bean;

/**
 * 互帮翻译 未翻译的任务  拓展 面板等等
 */

public class HelpTransBean {
    /**
     * taskId 唯一标识'
     */
    public String task_id;
    public int source_language;
    public String source_language_name;
    public int target_language;
    public String target_language_name;
    public int task_type;
    public int is_paid;
    public int countdown;

    /**
     * Reward is kept as a string, while the language ids and flags are ints.
     */
    public String gold;
    /**
     * 标题 821722'
     */
    public String task_title;
    /**
     * 讲解内容'
     */
    public String context;
    /**
     * 预览图'
     */
    public String thumbnail;
    public String question;
    public String answer;
    public String shareUrl;
    public String shareInfo;
    public String imgSize;
    //1 付费  0免费'
    public static final int PAIDTYPE_FREE = 0;
    public static final int PAIDTYPE_PAID = 1;

    //内容类型1图片，2文本，3语音
    public static final int TASKTYPE_TEXT = 2;
    public static final int TASKTYPE_PICTURE = 1;
    public static final int  TASKTYPE_VOICE= 3;
    //个人主页列表用  0标题 1为图片 2为文本 3为语音
    public static final int  TASKTYPE_HEADER= 0;

    public boolean isContinueTask;
    public boolean isPlayingVoice;


    public String modified_time;


}
