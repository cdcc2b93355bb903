/*
 * Tints the status bar through StatusBarCompat, skipping any Android release whose version string
 * starts with "5.1", such as 5.1.1, and ignoring any exception.
 */
package com.dorraria.ykcs.utils;

import android.app.Activity;
import android.os.Build;

import com.githang.statusbar.StatusBarCompat;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int statusColor, boolean idTransparent) {
        try {
            if (!Build.VERSION.RELEASE.startsWith("5.1")) {// 5.1 版本不设置状态栏颜色
                StatusBarCompat.setStatusBarColor(activity, statusColor, idTransparent);
            }
        } catch (Exception e) {
        }
    }
}
