/*
 * Does not extend BaseOut; holds errcode, result and a plain string data directly.
 */
package com.dorraria.ykcs.http.apibean;

public class ShareOut {
	public String errcode;
	public String result;
	public String data;
}
