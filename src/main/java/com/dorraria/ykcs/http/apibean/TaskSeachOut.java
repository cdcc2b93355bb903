/*
 * Wraps a list of TaskSeachBean filter entries, each a screen text paired with its screenid.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/**
 * 任务筛选返回
 * @ClassName: TaskSeachOut 
 *
 */
public class TaskSeachOut extends BaseOut{
	public class ReturnData{
		public ArrayList<TaskSeachBean> infoList;
	}
	
	public ReturnData data;
}
