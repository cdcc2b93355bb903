package com.android.data;

/**
 * An entry of my work experience (HTTPURL_EXPS): its time as "start~end", title and content.
 */
public class WorkExperienceData {

	public String id;
	public String title;
	public String workdate;
	public String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getWorkdate() {
		return workdate;
	}

	public String getContent() {
		return content;
	}
}
