package com.dorraria.ykcs.http.bean;

/**
 * 即时翻译 翻译对话
 */
public class TimelyBean {
    /**
     * APP 产生该对话UUID
     */
    public String conversation_id;
    /**
     * 客户编号 与系统枚举统一 添加该字段
     */
    public String customer_id;
    /**
     * 即时翻译首句
     */
    public String first_sentence;
    /**
     * 响应时间 android会获得，与之进行倒计时 同步
     1489715797000
     */
    public String reply_time;

    /**
     * 滚动consume多少就好，，当duration 少于消费的，就关了
     "duration":90
     */
    public long duration;
}
