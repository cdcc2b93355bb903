package com.android.data;

/**
 * A job in the job list (HTTPURL_JOBLIST / SEARCHJOB): position, employer, pay, whether I applied ("0" or blank: no) and its share text and link.
 */
public class JobsData {

	public String id;
	public String position;
	public String name;
	public String money;
	public String applied;
	public String shareInfo;
	public String shareUrl;

	public String getId() {
		return id;
	}

	public String getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getApplied() {
		return applied;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
