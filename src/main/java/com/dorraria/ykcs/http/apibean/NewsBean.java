package com.dorraria.ykcs.http.apibean;

/** 
* @description: 首页列表新闻内容，置顶新闻内容
* 
*/

public class NewsBean {

	/**
	 * The descriptive comment for each field sits below it, not above.
	 */
	public String id;
	//新闻ID
	public String infoFrom;
	//新闻来源
	public String title;
	//标题
	public String introduce;
	//摘要内容
	public String picUrl;
	//图片地址
	public String detailUrl;
	//内容详情 
	public String shareUrl;
	//分享地址
	public String shareInfo;
	//分享说明
	public String likeCount;
	//点赞人数
	public String createDate;
	//创建时间
	public String keyword;
	//新闻标签
}
