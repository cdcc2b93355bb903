/*
 * Password-reset reply with BaseOut's status fields plus a string data payload.
 */
package com.dorraria.ykcs.http.apibean;

public class ForgetPwdOut extends BaseOut{
	public String data;
}
