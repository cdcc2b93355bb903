/*
 * Returns one countdown value, kept as a string, under data.
 */
package com.dorraria.ykcs.http.apibean;

/**
 * 任务剩余时间
 * @ClassName: TaskLastTimeOut 
 *
 */
public class TaskLastTimeOut extends BaseOut{
	
	public class ReturnData{
		public String countdown;
	}
	
	public ReturnData data;

}
