// Stand-in for the old Sina Weibo SDK's RequestListener (com.sina.weibo.sdk.net), which no registry
// serves: the answer to a Weibo API call (the response text, or the failure).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
