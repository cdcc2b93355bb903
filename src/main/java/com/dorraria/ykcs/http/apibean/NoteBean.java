package com.dorraria.ykcs.http.apibean;

/**
 * A record of my translation diary (HTTPURL_DIALIST, SEARCH_DIALIST): the record (dialogId), its title, time, cover picture and share text and link.
 */
public class NoteBean {

	public String dialogId;
	public String title;
	public String createDate;
	public String image;
	public String shareInfo;
	public String shareUrl;

	public String getDialogId() {
		return dialogId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getImage() {
		return image;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
