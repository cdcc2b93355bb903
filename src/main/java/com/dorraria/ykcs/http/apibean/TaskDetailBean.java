/*
 * Holds one task's details, every field a string, and is Serializable so an instance can be stored
 * or passed as a whole.
 */
package com.dorraria.ykcs.http.apibean;

import java.io.Serializable;

public class TaskDetailBean implements Serializable {

	/**
	 * A fixed serial version keeps stored forms readable after compatible field changes; change it
	 * only when old stored data must be rejected.
	 */
	private static final long serialVersionUID = -813853670218720484L;

	public String id;
	public String name;
	public String wordCount;
	public String startDate;
	public String endDate;
	public String srcLanName;
	public String targetLanName;
	public String industryName;
	public String type;
	public String docType;
	public String dept;
	public String showMsg;
	public String address;
	public String publicStatus;
	public String alertMsg;
	public String price;
	public String descr;
	public String projectType;
}
