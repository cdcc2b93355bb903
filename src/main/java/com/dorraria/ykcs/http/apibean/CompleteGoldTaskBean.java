/*
 * One task entry with question text, an answer, creator details, picture links at several sizes,
 * like, tread and comment counts kept as strings, the viewer's read, like and tread flags, and
 * sharing text and link.
 */
package com.dorraria.ykcs.http.apibean;

public class CompleteGoldTaskBean {
	/**
	 * context	(String) 问题描述
	 * question	(String) 问题
	 * answer	(String) 答案
	 * taskid (String)任务id
	 * languagetype	(String)语种类型
	*/
	public String context;
	public String question;
	public String answer;
	public String taskid;
	public String version;
	public String creatorid;
	public String tasktype;
	public String creatornike;
	public String creatortime;
	public String picUrl;
	public String hdpicUrl;
	public String mdpicUrl;
	public String mdpicSize;
	public String languagetype;
	public int voicestate;
	public boolean isread;
	public boolean islike;
	public boolean istread;
	public String likecount;
	public String commentcount;
	public String treadcount;
	public String shareUrl;
	public String shareInfo;

}
