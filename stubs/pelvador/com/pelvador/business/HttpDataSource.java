// Stand-in for the HTTP helper of the pelvador live-video SDK (com.pelvador.business), which no
// registry serves: one shared OkHttp client.
package com.pelvador.business;

import okhttp3.OkHttpClient;

public class HttpDataSource {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
