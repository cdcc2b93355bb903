// Stand-in for the old Sina Weibo SDK's StatusesAPI (com.sina.weibo.sdk.openapi), which no registry
// serves: posting to Weibo. No Weibo server is reached, so update() posts nothing and answers with
// the error (AbsOpenAPI).
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI extends AbsOpenAPI {
    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        noServer("/2/statuses/update.json", listener);
    }
}
