package com.dorraria.ykcs.http.apibean;

/**
 * A personal message: its text and date, and what a tap on it opens (clickId: the page or award it leads to,
 * with the share text and link of an award).
 */
public class MsgBean {
	public String id;
	public String clickId;
	public String content;
	public String createDate;
	public String shareInfo;
	public String shareUrl;

	public String getId() {
		return id;
	}

	public String getClickId() {
		return clickId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}
}
