package com.dorraria.ykcs;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jsoft.jfk.VolleyQueue;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.bean.VersionBean;
import com.dorraria.ykcs.pushnotif.JPushConf;
import com.dorraria.ykcs.timely.EMConf;

import java.io.File;

/**
 * The application object of V2 (the reading and translation app) and V3 (the video dubbing app), read through
 * the static mApplication. MeApplication creates and starts it (see LegacyApplication).
 */
public class MApplication extends LegacyApplication {

    public static MApplication mApplication;

    /** The signed-in user; null while nobody is signed in. */
    public UserBean mUserBean;

    /** V3's (the video dubbing app's) signed-in user; null while nobody is signed in. */
    public com.dorraria.ykcs.model.UserBean mVideoUserBean;

    /** The newest version the server named at the start (the update check compares against it). */
    public VersionBean mVersion;

    /** Folder (ending in "/") for cached pictures, voices and downloads. */
    public String sdCardImageCachePath;

    public MApplication() {
        mApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        File cache = new File(getCacheDir(), "images");
        cache.mkdirs();
        sdCardImageCachePath = cache.getPath() + "/";
        // V2: its configuration and server address, the request queue, the upload manager, the chat and push SDKs; V3's push
        Conf.init(this);
        VolleyQueue.init(this);
        HttpCore.UploadManagerInit();
        EMConf.init(this);
        JPushConf.getInstance().initTags(this);
        com.dorraria.ykcs.push.JPushConf.getInstance().initTags(this);
    }
}
