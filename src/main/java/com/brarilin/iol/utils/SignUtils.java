package com.brarilin.iol.utils;

import com.brarilin.framework.utils.CommonUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the IOL core's HTTP calls (HttpClicent.addSign).
 */
public class SignUtils {

    /**
     * Seconds since the epoch (UTC).
     */
    public static long getUTCTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * MD5 of the parameters sorted by name and joined as k1=v1&k2=v2 (appSecret included, sign left out).
     */
    public static String signByMD5(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return CommonUtils.getStrToMD5(joined.toString());
    }
}
