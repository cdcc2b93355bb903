// Stand-in for the old Sina Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth), which no registry
// serves: how a Weibo sign-in ends.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
