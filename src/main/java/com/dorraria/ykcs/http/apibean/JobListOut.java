/*
 * Reply that wraps a list of JobsBean postings in data.list.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class JobListOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<JobsBean> list;
	}
}
