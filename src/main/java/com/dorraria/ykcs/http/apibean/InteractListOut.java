/*
 * Reply that wraps a list of InteractBean entries in data.list.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class InteractListOut extends BaseOut {

	public ReturnData data;
	public class ReturnData{
		public ArrayList<InteractBean> list;
	}
}
