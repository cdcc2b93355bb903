/*
 * Push payload. messageType takes one of nine TYPE_ codes, and url plus the video, dubbing and
 * translation fields travel with it.
 */
package com.dorraria.ykcs.model;

public class PushBean {
    /**
     * The values run from 1 to 9 and do not match the other models. For example, a web target is 2
     * here, 1 in BannerBean and 5 in MessageBean.
     */
    public static final int TYPE_Normal = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_VIDEO_SOURCE = 3;
    public static final int TYPE_VIDEO_DETAIL = 4;
    public static final int TYPE_FANS_ADD = 5;    //有粉丝添加
    public static final int TYPE_GOT_PRAISE = 6;  //获得点赞
    public static final int TYPE_GOT_COLLECT = 7;   //获得收藏
    public static final int TYPE_GOT_SHARE = 8;   //获得分享
    public static final int TYPE_VISIT = 9;       //ta的主页被访问


    public String title;
    public String content;
    public String time;
    public String url;

    public int messageType;
    public int videoId;
    public int dubbingId;
    public String transLang;
    public String transUserId;

}
