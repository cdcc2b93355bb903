package com.dorraria.ykcs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

/**
 * Keeps the Weibo token and the QQ open id between starts (auto sign-in), in the app's preferences.
 */
public class AccessTokenKeeper {

    private static final String WEIBO = "weibo_token";
    private static final String QQ = "qq_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        context.getSharedPreferences(WEIBO, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(WEIBO, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString("uid", prefs.getString("uid", ""));
        values.putString("access_token", prefs.getString("access_token", ""));
        long left = (prefs.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000;
        values.putString("expires_in", String.valueOf(Math.max(0, left)));
        return Oauth2AccessToken.parseAccessToken(values);
    }

    public static void clear(Context context) {
        context.getSharedPreferences(WEIBO, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void writeQQToken(Context context, Tencent tencent) {
        context.getSharedPreferences(QQ, Context.MODE_PRIVATE).edit()
                .putString("openid", tencent.getQQToken().getOpenId()).apply();
    }

    public static void readQQToken(Context context, Tencent tencent) {
        tencent.setOpenId(context.getSharedPreferences(QQ, Context.MODE_PRIVATE).getString("openid", null));
    }

    public static void clearQQToken(Context context) {
        context.getSharedPreferences(QQ, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
