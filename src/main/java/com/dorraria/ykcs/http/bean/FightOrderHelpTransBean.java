/*
 * Holds a help-translation order message: project and message type, task id, gold reward, both
 * language names and a title, all carried as strings.
 */
package com.dorraria.ykcs.http.bean;

public class FightOrderHelpTransBean {
    /**
     * 翻译软件;
     * 游戏竞技;互帮翻译
     */
    public String projectType;
    /**
     * Kept as a string here, unlike the int messageType in PushBean.
     */
    public String messageType;
    /**
     * 7100, 挑战赛订单'
     */
    public String task_id;
    /**
     * 18'
     */
    public String gold;

    /**
     * 基本数据 1'
     */
    public String source_language_name;
    public String target_language_name;

    /**
     * 这里存储的是新段落，  正在解析'
     */
    public String title;
}
