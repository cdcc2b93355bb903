package com.dorraria.ykcs.http.apibean;

/**
 * BEAN
 * @ClassName: PlanningBean 
 *
 */
public class PlanningBean {
	
	/**
	 * detailUrl opens the page; shareUrl and shareInfo are used only for sharing.
	 */
	public String title;
	public String picUrl;
	//网页链接URL
	public String detailUrl;
	//分享文案
	public String shareInfo;
	//分享URL地址
	public String shareUrl;
}
