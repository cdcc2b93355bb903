/*
 * Builds Retrofit clients for the backend and supplies shared request data. getBaseUrl picks the
 * server address from Config.ConfEnvType. Each factory method creates a fresh client backed by
 * Gson and RxJava. getDefaultPostValues assembles device and session fields for Map-bodied
 * requests. The page URL constants concatenate getBaseUrl once at class load, so they keep the
 * address in force at that moment.
 */
package com.dorraria.ykcs.http.api;

import android.os.Build;

import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.utils.AppUtils;
import com.dorraria.ykcs.utils.DeviceUtil;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    /**
     * These addresses don't go through getBaseUrl, so they stay fixed whatever the environment
     * switch says.
     */
    public static final String URL_MAIN_LIVE = "http://live.videoapp.example/live/melive.html";

    public static final String Url_Logo = "http://cdn.videoapp.example/108.png";
    public static final String Url_ShareApp = "http://share.videoapp.example/d.html";
    public static final String Url_About_ME = getBaseUrl()+"app/about-us.html";
    public static final String Url_Rules = getBaseUrl()+"app/clause.html";
    public static final String Url_ShareVideoDetail = getBaseUrl()+"index/shareVideoDetail/";
    public static final String Url_ShareSourceVideoDetail = getBaseUrl()+"material/shareMaterialDetail/";
    public static final String Url_WISH_WALL = getBaseUrl()+"userCenter/gotoWishWall/";
    public static final String URL_LV_DESCRIPTION = getBaseUrl()+"app/gradeDescription.jsp";

    /**
     * Switching on the enum calls ordinal(), so a null Config.ConfEnvType throws
     * NullPointerException here.
     */
    public static String getBaseUrl(){
        String baseUrl = "http://10.5.110.215:8088/IOL_ME5/";
        switch (Config.ConfEnvType){
            case Test:  //测试
                baseUrl = "http://10.5.110.215:8088/IOL_ME5/";
                break;
            case Product:   //生产
                baseUrl = "http://api.videoapp.example/api/";
                break;
        }
        // The system property "ykcs.server" (the local backend stand-in) replaces the environment's address.
        return System.getProperty("ykcs.server", baseUrl);
    }

    /**
     * 获取ApiInterface实例，往里面添加接口请求的url后缀即可
     */
    public static ApiInterface getInstanceTest() {
        // Uses a fixed address and ignores both Config.ConfEnvType and the system property.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://10.0.129.211:8889/API/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    public static ApiInterface getInstance() {
        // Builds a new Retrofit instance and proxy on each call, reading getBaseUrl at that
        // moment. A change to the environment therefore reaches only clients created afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    /**
     * Built the same way as getInstance against the same base address, but exposes the account
     * endpoints.
     */
    public static LoginApiInterface getLoginService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(LoginApiInterface.class);
    }


    /**
     * Returns a new mutable map on each call, so callers can add keys for one request before
     * posting it as a body.
     */
    public static HashMap<String, Object> getDefaultPostValues() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("devicemodel", Build.MODEL);
        values.put("system", "2");  //2 为 Android 的标识
        values.put("sysversion", Build.VERSION.RELEASE);
        values.put("appversion", AppUtils.getVersion());
        values.put("udid", DeviceUtil.getUniqueNumber(MApplication.mApplication));
        // Dereferences MApplication.mApplication, so this throws if the application field is
        // unset. With no user loaded, userId, iolid and authToken are sent as empty strings
        // instead of being left out.
        values.put("userId", MApplication.mApplication.mVideoUserBean==null?"":MApplication.mApplication.mVideoUserBean.userId);
        values.put("iolid", MApplication.mApplication.mVideoUserBean==null?"":MApplication.mApplication.mVideoUserBean.iolid);
        values.put("authToken", MApplication.mApplication.mVideoUserBean==null?"":MApplication.mApplication.mVideoUserBean.authToken);
        values.put("channel", "腾讯应用宝");
        return values;
    }
}
