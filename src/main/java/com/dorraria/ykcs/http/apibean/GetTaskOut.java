/*
 * Reply whose data holds its own errorMsg, kept apart from BaseOut's errorMsg.
 */
package com.dorraria.ykcs.http.apibean;

public class GetTaskOut extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public String errorMsg;
	}
}
