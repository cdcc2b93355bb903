// Stand-in for MobSDK (com.mob, the core of the Mob/ShareSDK platform), which no registry serves.
// It keeps the application context that init is given, so getContext() answers it; the app key and
// secret are not checked and no Mob server is contacted.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context, String appKey, String appSecret) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The context given to init, or null before init. */
    public static Context getContext() {
        return sContext;
    }
}
