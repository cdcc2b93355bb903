/*
 * One message item. type picks one of seven MSG_TYPE codes, and the video, dubbing and translation
 * fields identify a related video version.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

public class MessageBean {
    /**
     * The codes are not in list order: system is 4, while comment, praise and reply are 1 to 3.
     */
    public static final int MSG_TYPE_SYSTEM = 4;
    public static final int MSG_TYPE_COMMENT = 1;
    public static final int MSG_TYPE_PRAISE = 2;
    public static final int MSG_TYPE_REPLY = 3;
    public static final int MSG_TYPE_WEB = 5;
    public static final int MSG_TYPE_NEW_SOURCE = 6;
    public static final int MSG_TYPE_RECOMMEND = 7;

    public String headPhoto;
    /**
     * The JSON key userName maps to nickname.
     */
    @SerializedName("userName")
    public String nickname;
    public String content;
    public String title;
    public String createTime;

    public int type ;
    public String url;
    public int videoId;
    public String videoName;//点赞的消息的视频名称
    public int dubbingId;
    public String transLang;
    public String transUserId;
    public String typeName;
    public String userId;
}
