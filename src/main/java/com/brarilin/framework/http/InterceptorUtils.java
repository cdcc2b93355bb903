/*
 * Builds OkHttp interceptors: full body logging, connectivity-based cache control, and fixed extra
 * headers given as "name:value" strings. The cache interceptor reads the network state once before
 * the call and again after it, then rewrites the request and the response Cache-Control to match.
 * The header interceptor copies each request and adds the configured headers before passing it on.
 */
package com.brarilin.framework.http;

import android.content.Context;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.NetWorkUtils;

import java.io.IOException;

/**
 * 拦截器工具
 */

public class InterceptorUtils {

    /**
     * In seconds, used as the max-age value: 5 minutes.
     */
    private static int maxCacheTime = 5 * 60;

    //日志拦截器
    public static Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of both requests and responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    //缓存拦截器
    public static Interceptor getCacheInterceptor() {
        // The application context is captured once, when the interceptor is created, so
        // RootApplication.mRootApp must already be set.
        final Context mContext = RootApplication.mRootApp;
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Offline, FORCE_CACHE makes OkHttp answer only from its cache; with no cached
                // entry it returns a 504 response in place of a network call.
                if (!NetWorkUtils.isConnectedByState(mContext)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                } else {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                }

                Response response = chain.proceed(request);
                // Connectivity is checked again after the call, so the response header reflects
                // the state at that moment, not when the request was sent.
                if (NetWorkUtils.isConnectedByState(mContext)) {
                    response = response.newBuilder()
                            .header("Cache-Control", "public,max-age=" + maxCacheTime)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // 60*60*24*28 = 2,419,200 seconds, i.e. 28 days that a stale cached copy stays
                    // acceptable offline.
                    int maxStale = 60 * 60 * 24 * 28;
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
    }

    //配置统一请求头信息，每项格式为 "name:value"
    public static Interceptor getConfigRequestHeadersInterceptor(final String[] headers) {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                // headers must not be null; getConfigClient installs this interceptor only for a
                // non-null array. Example: "X-App:a:b" gives name "X-App" and value "a:b".
                for (String item : headers) {

                    // Split on the first ':' only, so the value may contain ':'; an item without
                    // ':' is skipped.
                    String[] split = item.split(":", 2);
                    if (split.length == 2) {
                        // addHeader appends, so a header already on the request with the same name
                        // is kept alongside the new one.
                        builder.addHeader(split[0], split[1]);
                    }

                }

                return chain.proceed(builder.build());
            }
        };
    }

}
