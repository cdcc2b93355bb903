/*
 * Wraps a list of NewCommentBean posts in a nested data object on top of BaseOut.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class NewCommentOut extends BaseOut {
	public class ReturnData {
		public ArrayList<NewCommentBean> infoList;
	}

	public ReturnData data;
}
