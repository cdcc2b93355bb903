/*
 * Builds request URLs by adding query parameters to either an absolute URL or a path prefixed with
 * the host constant. The parameters can be merged over shared public parameters first. formatUrl
 * passes query building to getParams, which encodes each value through encodeValue. changeVersion
 * separately turns dotted version strings into integers.
 */
package com.brarilin.iol.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brarilin.iol.constant.IMUrlConstant;
import com.brarilin.iol.core.HttpClicent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IolUtils {
    /**
     * Returns the finished URL. A uri containing "http" anywhere is treated as absolute and kept
     * as its base; any other uri gets IMUrlConstant.HOST prepended.
     */
    public static String formatUrl(Context context, String uri, HashMap<String, String> params, boolean isPublicParams) {
        Map<String, String> paramsMap = null;
        if (isPublicParams) {
            // Caller params are put after the public ones, so on a shared key the caller's value
            // wins.
            paramsMap = HttpClicent.getPublicParams(context);
            if (params != null) {
                paramsMap.putAll(params);
            }
        } else {
            paramsMap = params;
        }

        String paramsStr = "";
        if (paramsMap != null) {
            paramsStr = getParams(paramsMap);
        }

        if (uri != null && uri.contains("http")) {
            //有？有问号无参数以尽数结尾
            if (uri.contains("?")) {
                // A '?' as the last character means the query is open but empty, so pairs are
                // appended directly; otherwise pairs already follow it and '&' joins the new ones.
                if (uri.indexOf("?") == uri.length() - 1) {
                    uri += paramsStr;
                } else {
                    uri += "&" + paramsStr;
                }
            } else {
                if (!TextUtils.isEmpty(paramsStr)) {
                    uri += "?" + paramsStr;
                }
            }
        } else {
            if (uri.contains("?")) {
                if (uri.indexOf("?") == uri.length() - 1) {
                    // Example: uri "/a?" with pairs "k=v" gives HOST + "/a?k=v"; uri "/a?x=1"
                    // gives HOST + "/a?x=1&k=v".
                    uri = IMUrlConstant.HOST + uri + paramsStr;
                } else {
                    uri = IMUrlConstant.HOST + uri + "&" + paramsStr;
                }
            } else {
                if (TextUtils.isEmpty(paramsStr)) {
                    uri = IMUrlConstant.HOST + uri;
                } else {
                    uri = IMUrlConstant.HOST + uri + "?" + paramsStr;
                }
            }
        }
        return uri;
    }

    /**
     * Values are URL-encoded as UTF-8, and key order follows the map's iteration order, which is
     * unordered for a HashMap.
     */
    public static String getParams(Map<String, String> paramsMap) {
        String params = "";
        Set<String> keySet = paramsMap.keySet();
        for (String key : keySet) {
            // Only the first pair is written without a leading '&'.
            if (params.equals("")) {
                params += key + "=" + encodeValue(paramsMap.get(key));
            } else {
                params += "&" + key + "=" + encodeValue(paramsMap.get(key));
            }
        }
        return params;
    }

    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 去掉版本号中所有的.并转为整数，不含.或转换失败时返回0
     */
    public static int changeVersion(String version) {
        // Example: "1.2.3" gives 123, "10" gives 0 because it has no dot, and "1.a" gives 0
        // because parsing fails.
        int ver = 0;
        if (TextUtils.isEmpty(version)) {
            return ver;
        }
        if (!version.contains(".")) {
            return ver;
        } else {
            String replace = version.replace(".", "");
            try {
                ver = Integer.valueOf(replace);
            } catch (Exception e) {
                ver = 0;
            }

        }
        return ver;
    }
}
