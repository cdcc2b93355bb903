/*
 * Reply that wraps a list of CommentBean entries in data.infoList.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class CommentOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public ArrayList<CommentBean> infoList;
	}
}
