/*
 * Groups fixed strings: a Weibo app key, OAuth redirect address and scope, plus QQ and WeChat app
 * ids.
 */
package com.dorraria.ykcs.utils;

public interface Constants {
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "";
	public static final String QQ_ID = "YOUR_QQ_APP_ID";
	public static final String Wacht_ID = "YOUR_WECHAT_APP_ID";
}
