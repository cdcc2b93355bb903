package com.android.data;

/**
 * A work note (experience record) offered for the resume: its id, title and whether it is used ("1") or not ("0").
 */
public class ExpericeData {

	public String id;
	public String title;
	public String isUse;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
