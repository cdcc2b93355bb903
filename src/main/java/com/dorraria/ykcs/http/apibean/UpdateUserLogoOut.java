/*
 * Stands apart from BaseOut; errcode, result and data are all plain strings.
 */
package com.dorraria.ykcs.http.apibean;

/** 
* @description: 修改用户头像
* 
*/

public class UpdateUserLogoOut {
	public String errcode;
	public String result;
	public String data;
}
