/*
 * Mirrors a parameter map into the WebView CookieManager as one cookie per entry under the API
 * base URL from ServiceFactory, and can wipe all cookies. Both paths call flush so the change is
 * persisted.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.brarilin.framework.http.ServiceFactory;

import java.util.Map;

/**
 * 描 述 : WebView 的 Cookie：把公共参数写成接口域名下的 Cookie，退出登录时清除
 */
public class CookieUtil {

    /**
     * 每个参数写成一条 name=value 的 Cookie
     */
    public static void syncCookie(Map<String, String> params, Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String url = ServiceFactory.getInstance().baseUrl;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is written as an empty cookie value, giving name=.
                cookieManager.setCookie(url, entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        cookieManager.flush();
    }

    public static void removeAllCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback, removal runs without reporting when it has finished.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
