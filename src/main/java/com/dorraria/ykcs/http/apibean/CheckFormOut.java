/*
 * Reply whose data carries only an authStatus string, alongside BaseOut's status fields.
 */
package com.dorraria.ykcs.http.apibean;

public class CheckFormOut extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public String authStatus;
	}
}
