package com.dorraria.ykcs.http.bean;

/**
 * tasktype selects one of the constants below. The default 0 matches none of them.
 */
public class TaskBean {
    //	服务器使用标注字段
    /**
     * 请求一个 任务出来后，领取挑战。并进入详情页，或回答页的逻辑
     * questionList 5 preview1 任务内容
     * questionList 5 content 任务内容
     */
    //传入任务ID
    public String taskid;
//    gettaskinfobyid
//    claimchallenge
//    皆为post Json
//    tasktype 计算数据（1001-图片,1002-语音,1003-文字,1004-已读, 1005-已完成）
    //  tasktype计算数据（1001-图片,1002-语音,1003-文字,1004-已读）
    public int tasktype;

    /**
     * The numbering jumps from 1009 to 2001, so don't assume the constants form one continuous
     * range.
     */
    public static final int PICTURETASK_TYPE = 1001;
    public static final int SPEECHTASK_TYPE = 1002;
    public static final int WRITINGTASK_TYPE = 1003;
    public static final int COMPLETE_PICTURETASK_TYPE = 1004;
    public static final int COMPLETE_SPEECHTASK_TYPE = 1005;
    public static final int COMPLETE_WRITINGTASK_TYPE = 1006;
    public static final int PICTASKSET_TYPE = 1007;
    public static final int PAY_PICTURETASK_TYPE = 1008;
    public static final int PAY_SPEECHTASK_TYPE = 1009;
    public static final int PAY_WRITINGTASK_TYPE = 2001;
    /**
     * ERROR_TYPE sits among the task types, so check for it before treating a task as valid.
     */
    public static final int  ERROR_TYPE= 2002;
    public static final int WRITINGTASKSET_TYPE = 2003;

    /**
     * VS 表标记
     * 挑战代理ID : 10026
     * 工程版本
     */
    public String version;
    /**
     * 任务版本 时间字符串
     */
    public String time;
    /**
     * 语言类型 try：try挑战  challenge：正式挑战
     */
    public String languagetype;
    /**
     * 任务创建人
     */
    public String creatorid;
    /**
     * 昵称
     */
    public String creatornike;
    /**
     * 悬赏金币数
     */
    public String awardgold;
    /**
     * 挑战者反悔导致的赏金扣除情况
     * 0 默认 1 没完成
     */
    public String commentcount;
    /**
     * 阅读量
     */
    public String treadcount;
    /**
     * 点赞总数
     */
    public String likecount;
    /**
     * 任务创建时间
     */
    public String creatortime;
    //	服务器使用标注字段
    /**
     * 问题和答案集合 格式类似下面
     * [{"question":"问题说明1","answer":"答案说明1","preview":"问题图片地址1","preview1":"答案图片地址1"},{"question":"问题说明2","answer":"答案说明2","preview":"问题图片地址2","preview1":"答案图片地址2"}]
     */
    public String question;
    /**
     * question holds JSON text as a String, in the list format shown above. It must be parsed by
     * the caller.
     */
    public String answer;
    public String context;
    /**
     * 1005默认为0没认领，非0是倒计时
     */
    public int countdown;
    //isFlag的bool
    public boolean islike;
    //isFlag的bool
    public boolean istread;
    /**
     * The three flags default to false.
     */
    public boolean isread;

    /**
     * 1是付费任务
     * 0是免费任务
     */
    public String is_paid;
    /**
     * 图标路径
     */
    public String picUrl;
    /**
     * 中图路径
     */
    public String mdpicUrl;
    /**
     * The image URL and its size are separate strings, with no check that they match.
     */
    public String hdpicUrl;
    public String mdpicSize;
    public String shareInfo;
    public String shareUrl;
    /**
     * An int with no constants defined here. Its default is 0.
     */
    public int voicestate;

}
