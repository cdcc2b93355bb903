package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comment, or a reply when orgUserName and orgContent are set.
 */
public class VideoCommentBean {
  //videoId": "视频id",
  //"subtitleId": "字幕id",
  //"commentId": "评论id",
  //"userId": "评论者id",
  //"userName": "评论者昵称",
  //"createTime": "评论时间",
  //"content": "评论内容",
  //"orgUserName": "被回复者昵称",
  //"orgContent": "被回复的内容"

    public String videoId;
    public String userId;
    @SerializedName("userName")
    public String nickname;
    @SerializedName("headPhoto")
    public String headUrl;
    public int userGrade;

    public int commentId;
    public String content;
    @SerializedName("createTime")
    public String time;

    /**
     * 0 means not liked and 1 means liked.
     */
    @SerializedName("isUpvote")
    public  int hasPraised;   //是否点过赞，0-否，1-是
    @SerializedName("upvoteCount")
    public  int praiseCount;  //点赞的数量

    public String orgUserName;  //被回复者昵称
    public String orgContent;       //被回复内容
}
