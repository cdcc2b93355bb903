/*
 * Login reply whose data carries the session key, the user id, linked third-party account ids and
 * names, the display name, a photo and a DeptBean list.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class LoginOut extends BaseOut{
	//访问成功返回 基本信息
	public class ReturnData{
		public String key;
		public String userId;// 用户ID
		public String sinaId;// 微博id
		public String sinaName;// 微博name
		public String qqId;// qqId
		public String qqName;// qqName
		
		public String ykcsName;//用户name
		
		public String photo;
		public ArrayList<DeptBean> list;
	}
	public ReturnData data;
}
