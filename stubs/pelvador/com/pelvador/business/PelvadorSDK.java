// Stand-in for the entry class of the pelvador live-video SDK (com.pelvador.business), which no
// registry serves. Live video is a service that is not rebuilt: init keeps the app key, but no live
// account is ever signed in, so isLogin() answers false and logout() has nothing to end.
package com.pelvador.business;

import android.content.Context;

import com.pelvador.business.utils.LogManager;

public class PelvadorSDK {
    private static Context sContext;
    private static String sAppKey;

    public static void init(Context context, String appKey, String secretKey) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }

    public static void setLogEnable(boolean enable) {
        LogManager.setEnable(enable);
    }

    /** No live account is signed in without the live service. */
    public static boolean isLogin() {
        return false;
    }

    public static void logout() {
        LogManager.innerLog("PelvadorSDK", "logout: no live account signed in");
    }
}
