/*
 * Status fields inherited by the reply classes that extend it.
 */
package com.dorraria.ykcs.http.apibean;

public class BaseOut {
	public String result;//：success
	public String errcode;//：error（result为error时才返回此参数）
	public String errorMsg;
}
