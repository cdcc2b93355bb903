/*
 * Keeps at most one view floating above all apps through the window manager, held by a lazily
 * created shared instance. showNotifycation adds a view only when none is held and overlay
 * permission exists; that permission always holds below Android M, and openFloatPermmiss opens the
 * system page to grant it. removeView takes the view away and clears the held view so a new show
 * can run. mView is the showing flag, and it is set only after addView succeeds.
 */
package com.brarilin.framework.widget.floatnotifycation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗：把一个 view 放在所有应用之上（需要悬浮窗权限），同时只有一个
 */
public class FloatNotifycation {

    private static FloatNotifycation mInstance;

    private WindowManager mWindowManager;
    private View mView;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized FloatNotifycation getInstance() {
        if (mInstance == null) {
            mInstance = new FloatNotifycation();
        }
        return mInstance;
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * 打开系统的悬浮窗权限设置页
     */
    public static void openFloatPermmiss(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    public boolean isShowing() {
        return mView != null;
    }

    /**
     * 在屏幕左上角 (0, y) 处显示 view，宽高为 width×height 像素；没有权限或已在显示时不做事
     */
    @SuppressWarnings("deprecation")
    public void showNotifycation(Context context, View view, int y, int width, int height) {
        if (isShowing() || !checkPermission(context)) {
            return;
        }
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY, so the older phone
        // type is kept for earlier releases.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is neither focusable nor touchable, so key and touch input go to the apps
        // beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = y;
        params.width = width;
        params.height = height;
        // If addView throws, mView stays null, so isShowing stays false and a later call can try
        // again.
        try {
            mWindowManager.addView(view, params);
            mView = view;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void removeView() {
        if (mView != null && mWindowManager != null) {
            try {
                mWindowManager.removeView(mView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when removal failed or nothing was held, so the next showNotifycation is
        // not blocked.
        mView = null;
    }
}
