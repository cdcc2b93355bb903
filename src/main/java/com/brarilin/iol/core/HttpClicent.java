/*
 * Sends signed form POSTs to the server API and turns the replies into typed result beans. Callers
 * build a parameter map, often starting from getPublicParams, then call post on the shared
 * instance. post resolves the url against IMUrlConstant.HOST, adds timeStamp and sign through
 * addSign, logs the request and enqueues it with OkHttp. The reply is parsed by one shared Gson
 * and reported through the listener's onSuccess or onFail.
 */
package com.brarilin.iol.core;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.brarilin.iol.bean.BaseHttpResultBean;
import com.brarilin.iol.config.LibraryConfig;
import com.brarilin.iol.constant.IMUrlConstant;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.brarilin.iol.utils.DeviceInfo;
import com.brarilin.iol.utils.SignUtils;
import com.brarilin.iol.utils.TLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用openapi的api
 */

public class HttpClicent {

    private static HttpClicent sHttpClicent;

    private Gson mGson;

    private HttpClicent() {
        mGson = new Gson();
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each creating one.
     */
    public static HttpClicent getInstance() {

        if (sHttpClicent == null) {
            synchronized (HttpClicent.class) {
                if (sHttpClicent == null) {
                    sHttpClicent = new HttpClicent();
                }
            }
        }
        return sHttpClicent;
    }

    /**
     * type must describe T because Gson parses the body into it. params is changed in place by
     * addSign, and the listener runs on OkHttp's callback thread rather than the caller's.
     */
    public <T extends BaseHttpResultBean> void post(final String url, final Map<String, String> params, final Type type, final HttpClientListener<T> httpClientListener) {
        String newUrl = url;
        // A url containing "http" anywhere is used as is. Otherwise "conversation/finish" becomes
        // HOST + "conversation/finish".
        if (!url.contains("http")) {
            newUrl = IMUrlConstant.HOST + url;
        }

        final Map<String, String> addSign = addSign(params);
        final Call call = OkHttpUtils.getOkHttp().post(newUrl, addSign);
        //打印URL
        TLog.d("url:" + newUrl);
        //打印Param
        TLog.d("params:" + getParams(addSign));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures have no HTTP status, so code "-1" is reported.
                httpClientListener.onFail(e, "-1", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed. Any other status closes the response and reports that
                // status with an empty message.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyString = body.string();
                        //打印Body
                        TLog.d("body:" + bodyString);
                        T success = null;
                        try {
                            T parsed = mGson.fromJson(bodyString, type);
                            // A result of 1 means success. Any other value is a server-side
                            // failure reported with the server's code and msg, even though HTTP
                            // returned 200.
                            if (1 == parsed.getResult()) {
                                success = parsed;
                            } else {
                                httpClientListener.onFail(null, response.code() + "", "code=" + parsed.getCode() + ";msg=" + parsed.getMsg());
                            }
                        } catch (Exception e) {
                            // Also catches a null parsed (empty body parses to null), raising
                            // NullPointerException here.
                            httpClientListener.onFail(e, response.code() + "", "json解析异常" + e.toString());
                        }
                        // onSuccess is called outside the try, so an exception thrown by the
                        // listener is not reported as a JSON parse error.
                        if (success != null) {
                            httpClientListener.onSuccess(success);
                        }
                    } else {
                        httpClientListener.onFail(null, response.code() + "", "body为null" + response.code());
                    }
                } else {
                    response.close();
                    httpClientListener.onFail(null, response.code() + "", "");
                }
            }
        });
    }

    /**
     * Returns a new mutable map on each call, so callers can add request fields before passing it
     * to post. appSecret is included so addSign can sign with it, and addSign removes it before
     * the request is sent.
     */
    public static Map<String, String> getPublicParams(Context context) {
        Map<String, String> params = new HashMap<>();
        //接入标识
        params.put("appKey", LibraryConfig.sAppkey);
        //接入密钥
        params.put("appSecret", LibraryConfig.sAppsecret);
        //用户id
        params.put("userId", LibraryConfig.sUserId);
        //app版本号
        params.put("appVersion", DeviceInfo.getVersionName(context));
        //app版本号
        params.put("appVersionB", DeviceInfo.getVersionCode(context) + "");
        //设备型号
        params.put("deviceModel", android.os.Build.MODEL);
        //系统版本
        params.put("sysVersion", android.os.Build.VERSION.RELEASE);
        //设备号
        params.put("udid", DeviceInfo.getUniqueNumber(context));
        //2:android
        params.put("system", "2");
        //地区多语言
        params.put("locale", DeviceInfo.getSystemLanguage(context));
        return params;
    }

    private static Map<String, String> addSign(Map<String, String> params) {
        // Changes and returns the caller's own map. timeStamp is added before signing so the sign
        // covers it, and appSecret is still present when signByMD5 reads the map; only afterwards
        // is it removed.
        params.put("timeStamp", SignUtils.getUTCTimeStamp() + "");
        params.put("sign", SignUtils.signByMD5(params));
        params.remove("appSecret");
        return params;
    }

    //拼接map
    public static String getParams(Map<String, String> map) {

        // In post this only feeds the log. It joins entries in the map's iteration order without
        // URL encoding: {a=1, b=2} gives "a=1&b=2", and an empty map gives an empty string.
        String params = "";

        for (String key : map.keySet()) {
            if (params.equals("")) {
                params += key + "=" + map.get(key);
            } else {
                params += "&" + key + "=" + map.get(key);
            }
        }
        return params;
    }
}
