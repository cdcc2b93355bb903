// Stand-in for the Tencent Open SDK's QQToken (com.tencent.connect.auth), which no registry serves:
// the signed-in user's open id. Nobody signs in, so the open id is null unless one kept from before is set.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
