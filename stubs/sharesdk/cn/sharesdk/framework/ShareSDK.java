// Stand-in for ShareSDK's ShareSDK class (cn.sharesdk.framework), which no registry serves. Sharing
// and third-party sign-in are services that are not rebuilt: start and stop have nothing to set up
// (no Mob server is reached), and getPlatform gives the platform of that name, which has no client
// or account (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
