// Stand-in for the Tencent Open SDK's QQToken (com.tencent.connect.auth), which no registry serves:
// the signed-in user's open id. Nobody is signed in, so the open id is null.
package com.tencent.connect.auth;

public class QQToken {
    public String getOpenId() {
        return null;
    }
}
