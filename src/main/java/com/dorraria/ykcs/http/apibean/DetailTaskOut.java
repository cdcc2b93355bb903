/*
 * Reply whose data is a single TaskDetailBean instead of a wrapper class.
 */
package com.dorraria.ykcs.http.apibean;

public class DetailTaskOut extends BaseOut {
	public TaskDetailBean data;
}
