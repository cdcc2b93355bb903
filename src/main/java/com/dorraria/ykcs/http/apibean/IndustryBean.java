package com.dorraria.ykcs.http.apibean;

/**
 * A news item of the YKCS news list and its carousel (HTTPURL_NEWSLIST list and list2, HTTPURL_NEWSDETAIL): type "3" is an activity, opened as the activity page.
 */
public class IndustryBean {

	public String id;
	public String type;
	public String title;
	public String infoFrom;
	public String picUrl;
	public String createDate;
	public String shareInfo;
	public String shareUrl;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getInfoFrom() {
		return infoFrom;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
