/*
 * One option with an id, a money amount and a gold count, all stored as strings.
 */
package com.dorraria.ykcs.http.apibean;

public class GetTelMoneyBean {
	public String id;
	public String money;
	public String goldNum;
}
