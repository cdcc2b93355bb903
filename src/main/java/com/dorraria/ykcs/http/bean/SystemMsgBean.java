/*
 * A system message with title, text, time, type, id and link; type is compared with
 * MSG_TYPE_NEW_READ or MSG_TYPE_OLD_READ.
 */
package com.dorraria.ykcs.http.bean;

public class SystemMsgBean {
    /**
     * 1款产品'
     */
    public String title;
    /**
     * 消息内容
     */
    public String message;
    /**
     * 消息时间
     */
    public String create_time;
    /**
     * 消息类型
     */
    public int type;
    public String messageId;

    public static final int MSG_TYPE_NEW_READ = 10;
    public static final int MSG_TYPE_OLD_READ =11;
    public String url;
}
