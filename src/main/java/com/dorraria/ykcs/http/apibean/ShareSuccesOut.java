/*
 * Returns the usertreasure and addtreasuer strings, the same data shape as SharedPrizeOut.
 */
package com.dorraria.ykcs.http.apibean;

public class ShareSuccesOut extends BaseOut {

	public class ReturnData{
		public String usertreasure;
		public String addtreasuer;
	}
	
	public ReturnData data;
}
