/*
 * One dated group of coin records, each holding a time and a message.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class CoinRecordBean {
	public String date;
	public ArrayList<TimelistData> timelist;
	public class TimelistData{
		public String time;
		public String recordmsg;
	}
}
