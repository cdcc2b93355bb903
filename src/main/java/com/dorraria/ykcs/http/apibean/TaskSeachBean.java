package com.dorraria.ykcs.http.apibean;

/**
 * 任务筛选返回
 * @ClassName: TaskSeachBean 
 *
 */
public class TaskSeachBean {
	//筛选内容
	public String screen;
	//筛选ID
	public String screenid;
}
