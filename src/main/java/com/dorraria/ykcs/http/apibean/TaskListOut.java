/*
 * Wraps the list of TaskBean entries in the nested data object.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class TaskListOut extends BaseOut {

	public class ReturnData {
		public ArrayList<TaskBean> list;
	}

	public ReturnData data;
}
