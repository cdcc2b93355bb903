/*
 * Reply that wraps a list of CompleteGoldTaskBean entries in data.infoList.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class CompleteGoldTaskOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<CompleteGoldTaskBean> infoList;
	}
}
