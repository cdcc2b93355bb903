/*
 * Reads the active network from ConnectivityManager to answer three questions: is it connected, is
 * it WiFi, and what is its mobile subtype. Each answer is built from the same nullable
 * NetworkInfo, and "no active network" gives false or -1.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描 述 : 网络状态工具
 */
@SuppressWarnings("deprecation")
public class NetWorkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when the service is missing or when there is no active network; every public method
        // checks for this case.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否已连上网络
     */
    public static boolean isConnectedByState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network can exist while still connecting, so isConnected is checked as well.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为 WiFi
     */
    public static boolean isWifiByType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络的子类型（移动网络的制式，如 TelephonyManager.NETWORK_TYPE_LTE）；无网络时为 -1
     */
    public static int getCurrentNetworkSubtype(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // WiFi networks usually report subtype 0, so callers compare this value against the
        // TelephonyManager constants only for mobile networks.
        return info == null ? -1 : info.getSubtype();
    }
}
