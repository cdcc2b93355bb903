/*
 * Identifies a task by id and type, where tasktype is matched against PICTURETASK_TYPE,
 * SPEECHTASK_TYPE or WRITINGTASK_TYPE.
 */
package com.dorraria.ykcs.http.bean;

public class MyDynamicsTaskBean {

    //传入任务ID
    public String taskid;
    //tasktype计算数据（1001-图片,1002-语音,1003-文字）


    //	服务器使用标注字段

    public static final int PICTURETASK_TYPE = 1001;
    public static final int SPEECHTASK_TYPE = 1002;
    public static final int WRITINGTASK_TYPE = 1003;
    public int tasktype;//任务类型
    public boolean isFlag;
}
