// Stand-in for the old Sina Weibo SDK's WeiboAuth (com.sina.weibo.sdk.auth), which no registry
// serves: the app's Weibo key, redirect address and scope for a sign-in. Sign-in is a service that is
// not rebuilt (see SsoHandler), so they are sent nowhere.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
