/*
 * Holds one message row as the list shows it: image, nickname, text, schema, time, read flag.
 */
package com.dorraria.ykcs.business.mine.mymessage.bean;

public class MyMessageBean {

    public String id;
    public String title;
    public String content;
    public String headPortrait;
    public String nickname;
    public SchamaBean schama;
    public String fromId;
    public long createTime;
    public boolean isRead;

}
