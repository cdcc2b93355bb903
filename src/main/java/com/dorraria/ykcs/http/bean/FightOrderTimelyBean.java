package com.dorraria.ykcs.http.bean;

/**
 * All fields are Strings and null until set, including task_id and messageType.
 */
public class FightOrderTimelyBean {
    /**
     * messageType": 2,
     * "projectType": " 游戏竞技;即时翻译",
     * "source_language_name": "中文",
     * "target_language_name": "其他",
     * "task_id": "7103",
     * "first_sentence": "这是第一句话。",
     * "chat_topic": " 即时翻译"
     */

    public String projectType;
    public String messageType;
    /**
     * 7100, 挑战赛订单'
     * 格式为相差毫秒数
     */
    public String task_id;

    /**
     * This carries the same name as TimelyBean.customer_id, which is also a String.
     */
    public String customer_id;

    /**
     * 这里存储的是新段落首句，  正在解析'
     */
    public String title;

    /**
     * //挑战即时翻译开场白'
     */
    public String first_sentence;
    public String source_language_name;
    public String target_language_name;
}
