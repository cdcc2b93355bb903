// Stand-in for the old Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), which no registry
// serves. Third-party sign-in is a service that is not rebuilt: no Weibo app or account is there, so
// authorize() signs nobody in and ends, on the main thread, through the listener's onWeiboException.
// No sign-in screen is started, so authorizeCallBack has no result to hand on.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("no Weibo app or account here, nobody signed in"));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
