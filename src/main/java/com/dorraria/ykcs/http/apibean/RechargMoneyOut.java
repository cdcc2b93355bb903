/*
 * Same shape as ReceiveMngOut: one usertreasure string under data, with the field declared before
 * its class.
 */
package com.dorraria.ykcs.http.apibean;

/**充值金币明细
 * @ClassName: RechargMoneyOut 
 *
 */
public class RechargMoneyOut extends BaseOut{

	public ReturnData data;
	
	public class ReturnData{
		public String usertreasure;
	}
}
