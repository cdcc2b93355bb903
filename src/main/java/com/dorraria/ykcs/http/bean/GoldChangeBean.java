package com.dorraria.ykcs.http.bean;

/**
 * 翻译金币变化记录
 */

public class GoldChangeBean {
    /**
     * order11,order12,order13,order14,order21,order22,'
     * 订单11,托管奖励 order11 需要站内识别'
     * 订单12,付费翻译'
     * 订单13,平台突发状况服务器返回'
     * 订单14,托管奖励 challengeId 拼接'
     * 订单21,评审（巡查）帖子订单'
     * 订单22,留评（点赞）帖子订单'
     * 标记好，待定，，，，只记钱，不记内容'

     */
    public static final int VIEW_TYPE_HEADER = 100;
    /**
     * Compare these with VIEW_TYPE_HEADER (100). GET uses 0, so a default int also reads as GET.
     */
    public static final int VIEW_TYPE_GET = 0;
    public static final int VIEW_TYPE_SPEND = 1;
    public String id;
    public String create_time;
    /**
     * prize and consumption are plain ints with no sign or range rule enforced here.
     */
    public int prize;
    public int consumption;
    public String details;
}
