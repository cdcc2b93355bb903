// Stand-in for the Tencent Open SDK's Tencent class (com.tencent.tauth, QQ sign-in), which no registry
// serves. Third-party sign-in is a service that is not rebuilt: no QQ app or account is there, so
// login() signs nobody in and ends, on the main thread, through the listener's onError; the session
// is never valid, and no sign-in screen is started, so onActivityResult has no result to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        UiError.noQQ(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
