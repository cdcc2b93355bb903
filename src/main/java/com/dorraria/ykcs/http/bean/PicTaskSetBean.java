/*
 * Identifies a picture task set by taskid, with tasktype matched against TASK_TYPE,
 * COMPLETETASK_TYPE or SHADOWE_TYPE.
 */
package com.dorraria.ykcs.http.bean;

//	服务器使用标注字段
public class PicTaskSetBean {

    //传入 任务集合ID

//    tasktype 计算数据（1001-完成数，1002-新任务，1003-修改任务）
    //tasktype计算数据（1001-图片,1002-语音,1003-文字,1004-已读）

    public static final int TASK_TYPE = 1001;
    public static final int COMPLETETASK_TYPE = 1002;
    public static final int SHADOWE_TYPE = 1003;

    /**
     * 任务ID
     * 28
     * 任务集合表ID
     */
    public String taskid;
    /**
     * Plain int; the three constants above cover 1001 to 1003.
     */
    public int tasktype;
}
