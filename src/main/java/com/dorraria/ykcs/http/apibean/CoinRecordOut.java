/*
 * Coin history reply with two totals given as strings and records grouped by date as
 * CoinRecordBean entries.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class CoinRecordOut extends BaseOut{
	public ReturnData data;
	public class ReturnData{
		public String usertreasure;//	"usertreasure": "2132",
		public String consumetreasure;//	"consumetreasure": "3193",
		public ArrayList<CoinRecordBean> datelist;
	}
}
