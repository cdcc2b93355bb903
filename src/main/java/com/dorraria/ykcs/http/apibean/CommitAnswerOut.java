/*
 * Reply to an answer submission, carrying a single msg string.
 */
package com.dorraria.ykcs.http.apibean;

public class CommitAnswerOut extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public String msg;
	}
}
