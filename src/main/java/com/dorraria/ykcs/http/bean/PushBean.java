/*
 * Holds one push message whose int messageType is compared with the constants declared below.
 * Besides the type it carries a project type, text content, a title, a url, an article id and an
 * embedded HelpTransBean task, with field names matching the keys in the sample payload.
 */
package com.dorraria.ykcs.http.bean;

/**
 * 推送实体类
 */

public class PushBean {
    /**
     * {"messageType":2,"projectType":"翻译软件;即时翻译","content":"[{\"text\":\"Merhaba\",\"time\":\"15:10\"}]","title":"374","task_info":""}
     */
    public String projectType;
    /**
     * 3:即时翻译   9:互帮翻译 10 :发布新闻 11 外联网页
     * 13:意见回复
     * 1001 官网通告
     */
    public int messageType;
    /**
     * In the sample payload, content is a JSON array serialised into one string.
     */
    public String content;

    /**
     * 这里存储的是新闻跳转url'
     */
    public String title;
    public String url;
    public String articleId;
    //任务信息
    public HelpTransBean task_info;

    public static final int ARTICLE_NEW = 10;

    public static final int WEB = 11;
    public static final int NEWS = 1001;
    public static final int TIMELY = 3;
    /**
     * TIMELY_CLOSE is not listed in the messageType comment.
     */
    public static final int TIMELY_CLOSE = 8;
    public static final int TASK = 9;
    public static final int FEEDBACK_REPLY = 13;
}
