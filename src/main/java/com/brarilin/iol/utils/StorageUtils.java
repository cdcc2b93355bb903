package com.brarilin.iol.utils;

import android.content.Context;

import com.brarilin.framework.utils.SystemUtil;

import java.io.File;

/**
 * Storage paths of the IOL library.
 */
public class StorageUtils {

    /**
     * The app's own cache directory (external when mounted, else internal) with cacheDir under it, created.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return SystemUtil.getOwnCacheDirectory(context, cacheDir);
    }
}
