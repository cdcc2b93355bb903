/*
 * Returns userId, key, photo, ykcsName, the QQ and Sina ids and names, and a list of DeptBean
 * entries, all under one data object.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class RegisterOut extends BaseOut {

	public class ReturnData {
		public String userId;
		public String key;
		public String photo;
		public String ykcsName;
		public String qqId;
		public String qqName;
		public String sinaId;
		public String sinaName;
		public ArrayList<DeptBean> list;
	}

	public ReturnData data;
}
