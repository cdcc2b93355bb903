// Stand-in for the old Sina Weibo SDK's UsersAPI (com.sina.weibo.sdk.openapi), which no registry
// serves: a user's profile. No Weibo server is reached, so show() answers with the error (AbsOpenAPI).
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI extends AbsOpenAPI {
    public UsersAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void show(long uid, RequestListener listener) {
        noServer("/2/users/show.json", listener);
    }
}
