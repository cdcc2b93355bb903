/*
 * Identifies a writing task set by taskid, with tasktype compared against the four constants from
 * TASK_TYPE to SHADOWE_TYPE.
 */
package com.dorraria.ykcs.http.bean;

//	服务器使用标注字段
public class WriTaskSetBean {
    /**
     * 传入 任务集合ID
     */
    //传入 任务集合ID
//    tasktype 计算数据（1001-新任务，1002-更新任务，1003-答案,1004-修改任务）
    //tasktype计算数据（1001-图片,1002-语音,1003-文字,1004-已读）

    public static final int TASK_TYPE = 1001;
    public static final int COMPLETETASK_TYPE = 1002;
    public static final int ANSWERING_TYPE = 1003;
    public static final int SHADOWE_TYPE = 1004;

    public String taskid;
    /**
     * Plain int with no check that it matches one of 1001 to 1004.
     */
    public int tasktype;
}
