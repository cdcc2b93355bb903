/*
 * Reply to a comment submission, carrying only a date string.
 */
package com.dorraria.ykcs.http.apibean;

public class CommitComOut extends BaseOut {
	public ReturnData data;
	public  class ReturnData{
		public String date;
	}
}
