package com.dorraria.ykcs;

import android.app.Application;
import android.content.Context;

/**
 * The application object of an older version that shares this source tree (V2/V3's MApplication, V4's
 * MyApplication, V5's activity.application.MyApplication). The app has one Application, MeApplication: on its
 * start it creates each of these and hands it the app's own context, so that the older versions' screens,
 * started by intent, find their application object with its fields and its SDK set-up.
 */
public abstract class LegacyApplication extends Application {

    /** Gives this object the app's context and runs its onCreate, as Android does for a manifest's Application. */
    public void startIn(Context app) {
        attachBaseContext(app);
        onCreate();
    }
}
