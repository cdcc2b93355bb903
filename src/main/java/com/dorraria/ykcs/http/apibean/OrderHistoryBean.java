/*
 * Records one order's receive and close times, gold and talk time, all as strings.
 */
package com.dorraria.ykcs.http.apibean;

public class OrderHistoryBean {

	public String receive_time;
	public String close_time;
	public String gold;
	public String talk_time;

}
