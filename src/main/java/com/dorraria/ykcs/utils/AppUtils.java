/*
 * Returns the installed app's version code, read through the package manager of
 * MApplication.mApplication.
 */
package com.dorraria.ykcs.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorraria.ykcs.MApplication;

public class AppUtils {

    public static int getVersion() {
        // Stays 0 if the lookup throws, so callers get 0 rather than an exception.
        int versioncode =0;
        try {
            PackageManager manager = MApplication.mApplication.getPackageManager();
            PackageInfo info = manager.getPackageInfo(MApplication.mApplication.getPackageName(), 0);
            versioncode = info.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versioncode;
    }

}
