package com.dorraria.ykcs.http.apibean;

/**
 * One task list entry; isread marks whether the task is done.
 */
public class GoldTaskBean {
	/**
	 * context	(String) 问题描述
	 * awardgold (String)悬赏金币
	 * question	(String) 问题
	 * isread (boolean)是否已经完成任务 
	 * time	(String) 创建时间
	 * taskid (String)任务id
	 * languagetype	(String)语种类型
	*/
	public String context;
	public String awardgold;
	public String question;
	public boolean isread;
	public String time;
	public String taskid;
	public String version;
	public String tasktype;
	public String picUrl;
	public String hdpicUrl;
	public String mdpicUrl;
	public String mdpicSize;
	public String languagetype;
	public int voicestate;
	public String shareUrl;
	public String shareInfo;
}
