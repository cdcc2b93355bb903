package com.dorraria.ykcs.http.bean;

/**
 * 互帮翻译推送信息
 */
public class PushHelpTransBean {
    /**
     * messageType": 9,
     * "projectType": "翻译软件;互帮翻译",
     * "task_info":
     */
    public String projectType;
    /**
     * An int, matching the TASK code (9) in PushBean for this payload.
     */
    public int messageType;

    /**
     * 任务信息
     */
    public HelpTransBean task_info;
}
