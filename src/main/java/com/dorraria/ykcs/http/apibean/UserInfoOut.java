/*
 * Does not extend BaseOut; its data is a UserInfoBean rather than a nested class.
 */
package com.dorraria.ykcs.http.apibean;

public class UserInfoOut {
	public String errcode;
	public String result;
	public UserInfoBean data;
}
