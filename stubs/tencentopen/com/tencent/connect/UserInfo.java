// Stand-in for the Tencent Open SDK's UserInfo (com.tencent.connect), which no registry serves: the
// signed-in QQ user's profile. No QQ server is reached and nobody is signed in, so getUserInfo
// answers through the listener's onError (UiError.noQQ).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        UiError.noQQ(listener);
    }
}
