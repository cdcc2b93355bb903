/*
 * One listed item: its source, creation date, title, detail link, and sharing text and link.
 */
package com.dorraria.ykcs.http.apibean;

public class InteractBean {
	public String infoFrom;
	public String createDate;
	public String title;
	public String detailUrl;
	public String shareUrl;
	public String shareInfo;
}
