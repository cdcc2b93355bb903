package com.dorraria.ykcs.http.bean;

// 1001:回复;1002:未回复'

public class Feedbackbean {
    //	服务器使用标注字段


    /**
     * false使用，，， true 未使用
     * 200	反馈内容
     */

    public String feedbackContent;
    /**
     * 2017-04-12 17:13
     *
     */
    public String feedbackDate;

    /**
     * true,false  平台选择 1001:回复;1002:未回复'
     */
    public String replyContent;
    /**
     * 回复提交时间
     */
    public String responseDate;
    /**
     * The comments above this field disagree on what true and false mean. Rely on the code that
     * sets isFlag.
     */
    public boolean isFlag;

    /**
     * REPLY and NOREPLY are ints, but replyContent is a String. Nothing in this class links the
     * two.
     */
    public static final int REPLY = 1001;
    public static final int NOREPLY = 1002;

}
