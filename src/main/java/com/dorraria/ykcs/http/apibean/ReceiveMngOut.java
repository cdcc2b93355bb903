/*
 * Returns only a usertreasure string inside the nested data object.
 */
package com.dorraria.ykcs.http.apibean;

/**
 * 猛抢模式
 * @ClassName: ReceiveMngOut 
 *
 */
public class ReceiveMngOut extends BaseOut{
	
	public class ReturnData{
		public String usertreasure;
	}
	
	public ReturnData data;

}
