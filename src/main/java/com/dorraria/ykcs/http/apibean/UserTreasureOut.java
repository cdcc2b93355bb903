/*
 * Returns two balances as strings, usertreasure and luckyGold, under data.
 */
package com.dorraria.ykcs.http.apibean;

public class UserTreasureOut extends BaseOut {

	public class ReturnData {
		public String usertreasure; // 金币
		public String luckyGold; // 幸运金币
	}

	public ReturnData data;
}
