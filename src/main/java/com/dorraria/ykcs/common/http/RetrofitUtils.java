/*
 * Lazily creates one shared instance whose construction initialises the framework ServiceFactory's
 * Retrofit setup, then hands out the MeServiceApi service from that factory. It also builds the
 * map of device, app and login fields that requests send as default parameters.
 */
package com.dorraria.ykcs.common.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.http.ServiceFactory;
import com.brarilin.framework.utils.DeviceInfo;

import java.util.HashMap;

public class RetrofitUtils {
    private static RetrofitUtils sRetrofitUtils;

    private RetrofitUtils() {
        // Runs once, when the singleton is first created, so initRetrofit happens before any
        // getMeServceRetrofit call reached through getInstance.
        ServiceFactory.getInstance().initRetrofit();
    }


    public MeServiceApi getMeServceRetrofit() {

        return ServiceFactory.getInstance().getCommoneService(MeServiceApi.class);

    }


    public static RetrofitUtils getInstance() {
        if (sRetrofitUtils == null) {
            synchronized (RetrofitUtils.class) {
                if (sRetrofitUtils == null) {
                    sRetrofitUtils = new RetrofitUtils();
                }

            }
        }
        return sRetrofitUtils;
    }
    public static HashMap<String, String> getDefaultParam(Context context) {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    public static HashMap<String, String> geAlltDefaultParam() {
        HashMap<String, String> params = new HashMap<>();
        // Each call builds a fresh map, so callers may add keys without affecting other requests;
        // device and token values are read at call time.
        params.put("udid", DeviceInfo.getUniqueNumMd5(RootApplication.mRootApp));
        params.put("deviceModel", Build.MODEL);
        params.put("sysVersion", Build.VERSION.RELEASE);
        params.put("system", "2");
        params.put("appVersion", "7.2.0");
        params.put("appVersionB", "720");
        params.put("locale", "zh_CN");
        // userToken is left out, rather than sent empty, when no token is stored, for example
        // before login.
        if (!TextUtils.isEmpty(RootApplication.getToken())) {
            params.put("userToken", RootApplication.getToken());
        }
        return params;
    }
}
