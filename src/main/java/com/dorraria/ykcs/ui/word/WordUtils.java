/*
 * Builds a URL carrying the stored user name and password (URL-encoded as UTF-8), a login flag
 * chosen by user type and system=android as query parameters.
 */
package com.dorraria.ykcs.ui.word;

import android.content.Context;

import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WordUtils {
	//链接拼接
	public static String getURLPath(String url, BaseActivity.UserType user, Context context){
		String str = "";
		try {
			str += "username=" + URLEncoder.encode(SPManage.getUserName(context), "UTF-8");
			str += "&password=" + URLEncoder.encode(SPManage.getPassWord(context), "UTF-8");
			// CUSTOMER and UNBIND_3P send islogin=0, TRANSLATOR and BIND_3P send islogin=1; any
			// other value, null included, adds no islogin parameter.
			if (user == BaseActivity.UserType.CUSTOMER) {
				str += "&islogin=0";
			} else if (user == BaseActivity.UserType.TRANSLATOR) {
				str += "&islogin=1";
			} else if (user == BaseActivity.UserType.UNBIND_3P) {
				str += "&islogin=0";
			} else if (user == BaseActivity.UserType.BIND_3P) {
				str += "&islogin=1";
			}
			str += "&system=" + "android";
			// Joins with & when the URL already has a query, so existing parameters are kept.
			if (url.contains("?")) {
				url += "&" + str;
			} else {
				url += "?" + str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
}
