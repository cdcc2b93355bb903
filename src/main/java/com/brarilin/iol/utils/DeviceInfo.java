package com.brarilin.iol.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts the IOL calls send (public parameters, diagnostic logs) and the screen sizes the IM screens use.
 */
public class DeviceInfo {

    public static String getVersionName(Context context) {
        return com.brarilin.framework.utils.DeviceInfo.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return com.brarilin.framework.utils.DeviceInfo.getVersionCode(context);
    }

    /**
     * The device's own id (MD5 of ANDROID_ID, or of an id made once and kept).
     */
    public static String getUniqueNumber(Context context) {
        return com.brarilin.framework.utils.DeviceInfo.getUniqueNumMd5(context);
    }

    /**
     * The system language as language-COUNTRY, e.g. zh-CN.
     */
    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return com.brarilin.framework.utils.DeviceInfo.getDisplayMetrics(context);
    }

    public static int[] getRealScreenSize(Context context) {
        return com.brarilin.framework.utils.DeviceInfo.getRealScreenSize(context);
    }

    public static int[] getAppScreenSize(Context context) {
        return com.brarilin.framework.utils.DeviceInfo.getAppScreenSize(context);
    }
}
