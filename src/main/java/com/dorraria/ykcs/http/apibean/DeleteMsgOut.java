/*
 * Delete reply whose data flag is a string rather than a boolean.
 */
package com.dorraria.ykcs.http.apibean;

public class DeleteMsgOut extends BaseOut{
	public String data;//：true/false
}
