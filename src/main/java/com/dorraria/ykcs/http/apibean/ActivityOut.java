/*
 * Server reply holding one record's id, title, and sharing text and link.
 */
package com.dorraria.ykcs.http.apibean;

public class ActivityOut extends BaseOut {
	public ReturnData data;
	public class ReturnData{
		public String id;
		public String title;
		public String shareInfo;
		public String shareUrl;
	}
}
