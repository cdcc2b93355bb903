/*
 * Flat holder for one post: its text, task and creator fields, counts, read and like flags, image
 * links, sharing text and nested comment list.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class NewCommentBean {
	public String question;
	public String answer;
	public String context;
	public String taskid;
	public String tasktype;
	public String creatorid;
	public String creatornike;
	public String creatortime;
	/**
	 * voicestate is the only int field, so it reads 0 when no value has been set.
	 */
	public int voicestate;
	public boolean isread;
	public boolean istread;
	/**
	 * The counts below are strings, so arithmetic needs a parse first, and a null or non-numeric
	 * value must be handled.
	 */
	public String commentcount;// 帖子评论数
	public String likecount;// 帖子点赞数
	public String treadcount;// 帖子踩数
	public boolean islike;// 是否点赞了
	public ArrayList<CommentBean> commentlist;// 帖子评论列表

	// 创建者头像
	public String picUrl;
	// 图片下载地址
	// 分辨率小的图片url
	public String mdpicUrl;
	// 图片的大小
	public String mdpicSize;
	// 分辨率高的图片url
	public String hdpicUrl;
	// 分享说明
	public String shareInfo;
	// 分享地址
	public String shareUrl;
	public String languagetype;
	public String version;
}
