/*
 * One job posting whose display fields are all strings, including applied, which is a string
 * rather than a boolean, plus detail and sharing links.
 */
package com.dorraria.ykcs.http.apibean;

public class JobsBean {
	public String id;
	public String name;
	public String picUrl;
	public String nature;
	public String createDate;
	public String post;
	public String persons;
	public String awardlevels;
	public String applied;//是否已经申请
	/**职位描述**/
	public String position;
	public String detailUrl;
	public String shareInfo;
	public String shareUrl;
}
