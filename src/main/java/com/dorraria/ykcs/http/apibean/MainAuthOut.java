/*
 * Carries an authentication state string inside a nested data object, on top of BaseOut.
 */
package com.dorraria.ykcs.http.apibean;

/**
 * 是否认证
 * @ClassName: MainAuthOut 
 *
 */
public class MainAuthOut extends BaseOut{
	public class ReturnData{
		public String authState;//0:未认证，1:认证中，2已认证，3认证失败
	}
	public ReturnData data;
}
