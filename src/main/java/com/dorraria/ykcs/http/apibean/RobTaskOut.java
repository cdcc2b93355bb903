/*
 * Returns a single message string under the nested data object.
 */
package com.dorraria.ykcs.http.apibean;

public class RobTaskOut extends BaseOut {

	public class ReturnData{
		public String msg;
	}
	
	public ReturnData data;
}
