/*
 * Adds device, app and locale headers to every request, plus a token header when one is stored.
 * All values are read from RootApplication and DeviceInfo on each call, so changes show on the
 * next request. After the response arrives, a "usable" header of "0" makes it clear the stored
 * user info before returning the response.
 */
package com.brarilin.framework.http;

import android.os.Build;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.DeviceInfo;

import java.io.IOException;

/**
 * 统一请求头拦截类
 */

public class PublicRequestHeadersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays as well.
        requestBuilder.addHeader("udid", DeviceInfo.getUniqueNumMd5(RootApplication.mRootApp))//获取唯一标示udid
                .addHeader("channelName", RootApplication.channelName)//渠道信息
                .addHeader("deviceModel", Build.MODEL)//手机型号
                .addHeader("sysVersion", Build.VERSION.RELEASE)//系统版本号
                .addHeader("system", "2")//操作系统 2 = Android（固定值）
                .addHeader("appVersion", DeviceInfo.getVersionName(RootApplication.mRootApp))//应用版本号
                .addHeader("appVersionB", DeviceInfo.getVersionCode(RootApplication.mRootApp) + "")//应用版本号(versionCode)
                .addHeader("locale", RootApplication.mRootApp.mAppLanguage);//语言标识

        // A null or empty token sends no token header at all.
        if (!TextUtils.isEmpty(RootApplication.getToken())) {
            requestBuilder.addHeader("token", RootApplication.getToken());//token标识
        }

        Response httpResponse = chain.proceed(requestBuilder.build());
        Headers headers = httpResponse.headers();
        // headers.get returns null when "usable" is absent, and equalsIgnoreCase(null) is false,
        // so user info is cleared only for an explicit "0" in any letter case.
        if (null != headers && "0".equalsIgnoreCase(headers.get("usable"))) {
            // usable=0 时清除本地用户信息
            RootApplication.mRootApp.clearUserInfo();

        }
        return httpResponse;
    }
}
