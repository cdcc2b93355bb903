/*
 * Lazily created singleton that builds Retrofit services, all with a Gson converter using one date
 * format and the RxJava2 call adapter. The constructor makes one OkHttpClient with 20 s timeouts
 * and the public header interceptor, which most services share. getCommoneService reuses one
 * Retrofit built from baseUrl on first use. The createService overloads build a fresh Retrofit on
 * every call, taking the base URL from the service class's BASE_URL field or from an argument, and
 * may use a caller's client. OkHttpFactory builds standalone clients that carry custom headers.
 */
package com.brarilin.framework.http;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brarilin.framework.utils.LogUtils;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    //默认TimeOut
    private static final long DEFAULT_TIMEOUT = 20;

    //默认BaseUrl
    public String baseUrl;

    /**
     * Built once in the constructor and shared by every service except those created with a
     * caller's OkHttpClient, so they share one connection pool.
     */
    private final OkHttpClient okHttpClient;

    private Retrofit mRetrofit;

    private ServiceFactory() {

        // Runs once, inside SingletonHolder's class initialisation.
        okHttpClient = getOkHttpClient();
        initConfig();

    }

    private void initConfig() {
        TextUtils.isEmpty(Constants.API_URL);
        baseUrl = Constants.API_URL;

    }

    private static class SingletonHolder {
        /**
         * The JVM initialises this holder class on the first getInstance call and does so only
         * once across threads, so the factory is created lazily without locking.
         */
        private static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rebuilds mRetrofit from the current baseUrl.
     */
    public void initRetrofit() {
        // baseUrl is a public field; if it has been emptied, it is reset to Constants.API_URL
        // before building.
        if (TextUtils.isEmpty(baseUrl)) {
            initConfig();
        }

        // The pattern's Z reads a numeric zone offset such as +0800.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();


        // Retrofit rejects a base URL whose path does not end in '/', throwing
        // IllegalArgumentException here.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


    }

    public <T> T getCommoneService(Class<T> impl) {

        // Built once; later changes to baseUrl take effect only after initRetrofit is called
        // again.
        if (mRetrofit == null) {
            initRetrofit();
        }

        T service = mRetrofit.create(impl);

        return service;
    }

    /**
     * A new Gson and Retrofit are built on every call; only the shared client is reused.
     */
    public <S> S createService(Class<S> baseUrlSourceClass) {

        //利用反射获取BASE_URL字段
        String url = reflectBaseUrl(baseUrlSourceClass);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(baseUrlSourceClass);
    }

    /**
     * Returns the class's BASE_URL (Constants.API_URL if it has none); the shared baseUrl is left
     * unchanged.
     */
    private <S> String reflectBaseUrl(Class<S> baseUrlSourceClass) {

        try {
            // getField sees only public fields, inherited ones included. For a static field, the
            // argument passed to get is ignored.
            String baseUrlFiled = (String) baseUrlSourceClass.getField("BASE_URL").get(baseUrlSourceClass);
            return baseUrlFiled;

        } catch (NoSuchFieldException e) {

            LogUtils.w(baseUrlSourceClass.getSimpleName() + "中没有定义BASE_URL字段，使用初始默认baseUrl");
            // A class without BASE_URL gets Constants.API_URL, not the current shared baseUrl.
            return Constants.API_URL;

        } catch (IllegalAccessException e) {
            // On access failure the current baseUrl is used.
            e.printStackTrace();
        }
        // Reached only after IllegalAccessException, so this path, unlike the missing-field one,
        // uses the shared baseUrl.
        return baseUrl;
    }

    /**
     * Same as createService(Class), but the requests go through okClient, which gets the public
     * headers only if it was built with them.
     */
    public <S> S createService(Class<S> baseUrlSourceClass, OkHttpClient okClient) {

        String url = reflectBaseUrl(baseUrlSourceClass);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(baseUrlSourceClass);
    }

    /**
     * The argument order differs from the other overloads: URL first, class last.
     */
    public <S> S createService(String bUrl, OkHttpClient okClient, Class<S> baseUrlSourceClass) {

        // An empty bUrl falls back to Constants.API_URL.
        String baseUrlToUse = TextUtils.isEmpty(bUrl) ? Constants.API_URL : bUrl;

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrlToUse)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(baseUrlSourceClass);
    }

    //okHttp
    private OkHttpClient getOkHttpClient() {

        // Only timeouts and the public header interceptor are set; no logging or cache interceptor
        // and no disk Cache are attached.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时设置
        setTimeOut(builder);

        //添加通用请求头
        builder.addInterceptor(new PublicRequestHeadersInterceptor());
        return builder.build();
    }

    /**
     * Connect, read and write each time out after 20 s; for example, a response that stops sending
     * for 20 s fails the call with a timeout exception.
     */
    private static void setTimeOut(OkHttpClient.Builder builder) {
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    public static class OkHttpFactory {

        /**
         * Independent of the shared client: it has no public header interceptor, only the given
         * headers, and none at all when headers is null.
         */
        public static OkHttpClient getConfigClient(String[] headers) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(createSSLSocketFactory());

            setTimeOut(builder);

            //添加自定义请求头
            if (null != headers) {
                builder.addInterceptor(InterceptorUtils.getConfigRequestHeadersInterceptor(headers));
            }
            return builder.build();

        }

        private static SSLSocketFactory createSSLSocketFactory() {
            SSLSocketFactory sSLSocketFactory = null;

            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sslContext.init(null, null,
                        new SecureRandom());
                sSLSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
            }

            return sSLSocketFactory;
        }

    }


}
