package com.dorraria.ykcs.http.apibean;

/**
 * Third-party binding request; isBind is first or n, as listed in the comments below.
 */
public class BindInfoBean {
	/**first：最初绑定成功
		n：没有绑定*/
//	"type":"绑定类型wx、qq"
//	"thirdId":"微信、qq的id"
//	"thirdName":"微信、qq的名称"
//	"isBind":"first,n"
//	"username":"账号"
//	"password":"密码"
	public String type;
	public String thirdId;
	public String thirdName;
	public String isBind;
	public String username;
	public String password;
}
