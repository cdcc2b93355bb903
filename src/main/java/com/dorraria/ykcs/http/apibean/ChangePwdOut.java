/*
 * Standalone reply with a result, an error code and a plain string payload.
 */
package com.dorraria.ykcs.http.apibean;

public class ChangePwdOut {
	public String result;
	public String errcode;//：error（result为error时才返回此参数）
	public String data;
}
