/*
 * Groups four lists under one data object: top items, news, jobs and interactions, each typed by
 * its own bean.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

/** 
* @description:多样化列表
* 
*/

public class MultipleListOut extends BaseOut{
	public class ReturnData{
		public ArrayList<MultipleTopBean> top;
		public ArrayList<NewsBean> infoList;
		public ArrayList<JobsBean> jobList;
		public ArrayList<InteractBean> interactList;
	}
	
	public ReturnData data;
}
