/*
 * Standalone reply, not a BaseOut, with a result, string data and an error code.
 */
package com.dorraria.ykcs.http.apibean;

public class EditUserOut {
	public String result;
	public String data;
	public String errcode;
}
