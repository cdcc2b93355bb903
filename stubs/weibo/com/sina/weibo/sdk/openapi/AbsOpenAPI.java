// Stand-in for the base of the old Sina Weibo SDK's API classes (com.sina.weibo.sdk.openapi), which
// no registry serves. The Weibo API is a service that is not rebuilt: no Weibo server is reached, so
// every call answers, on the main thread, through the listener's onWeiboException with a JSON error
// in the API's form (error, error_code, request), never onComplete.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsOpenAPI {
    /** Not a code of the Weibo API: the server was not reached. */
    private static final int SERVER_NOT_REACHED = -1;

    protected AbsOpenAPI(Oauth2AccessToken accessToken) {
    }

    protected void noServer(String request, final RequestListener listener) {
        final String error;
        try {
            error = new JSONObject().put("error", "no Weibo server here")
                    .put("error_code", SERVER_NOT_REACHED).put("request", request).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException(error));
            }
        });
    }
}
