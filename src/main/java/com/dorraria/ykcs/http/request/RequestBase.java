/*
 * Base payload for every request class here. Its field initializers stamp the device, app version
 * and current user session values into each new request object.
 */
package com.dorraria.ykcs.http.request;

import android.os.Build;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.utils.AppUtils;
import com.dorraria.ykcs.utils.DeviceUtil;

public class RequestBase {
    public String devicemodel = Build.MODEL;
    public String system = "2";
    public String sysversion = Build.VERSION.RELEASE;
    public int appversion = AppUtils.getVersion();
    public String udid = DeviceUtil.getUniqueNumber(MApplication.mApplication);
    /**
     * These values are read once, when each instance is constructed. A request built before login
     * keeps empty strings. MApplication.mApplication must already be set, or these initializers
     * throw.
     */
    public String userId = MApplication.mApplication.mVideoUserBean == null ?
            "" : MApplication.mApplication.mVideoUserBean.userId;
    public String iolid = MApplication.mApplication.mVideoUserBean == null ?
            "" : MApplication.mApplication.mVideoUserBean.iolid;
    public String authToken = MApplication.mApplication.mVideoUserBean == null ?
            "" : MApplication.mApplication.mVideoUserBean.authToken;
    /**
     * Fixed channel value sent with every request.
     */
    public String channel = "\u817e\u8baf\u5e94\u7528\u5b9d";
}
