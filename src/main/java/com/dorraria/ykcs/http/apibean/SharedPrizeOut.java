/*
 * Returns usertreasure and addtreasuer strings; same fields as ShareSuccesOut, kept as a separate
 * type.
 */
package com.dorraria.ykcs.http.apibean;

/**
 * 领取奖励
 * @ClassName: SharedPrizeOut 
 *
 */
public class SharedPrizeOut extends BaseOut{

	public class ReturnData{
		public String usertreasure;
		public String addtreasuer;
	}
	
	public ReturnData data;
}
