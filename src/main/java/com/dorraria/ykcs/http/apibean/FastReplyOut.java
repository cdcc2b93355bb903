/*
 * Reply holding a plain list of quick-reply strings in data.infoList.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class FastReplyOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<String> infoList;
	}
}
