/*
 * Shows one view at a time as a system overlay window centered on screen, and removes it again.
 * The window manager, the view and a shown flag are kept in static fields that both methods share.
 * showPopupWindow does nothing while isShown is true, so hidePopupWindow must run before another
 * view can be shown.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class WindowsUtil {
    public static Boolean isShown = false;
    private static View mView;
    private static WindowManager mWindowManager;

    //显示弹出框
    public static void showPopupWindow(Context context,View mView, boolean isSave) {
        if (isShown) {
            return;
        }
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The parameter shadows the field, so the class name is needed to store the view where
        // hidePopupWindow can find it.
        WindowsUtil.mView = mView;
        //设置type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays;
            // TYPE_SYSTEM_ALERT covers older versions.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //设置flag
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        if (isSave) {
            params.format = PixelFormat.TRANSLUCENT;//设置半透明格式
        }
        //设置宽高
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置Gravity屏幕居中
        params.gravity = Gravity.CENTER;
        // Overlay windows need the overlay permission; without it addView throws, and
        // isShown stays false in that case.
        mWindowManager.addView(mView, params);
        isShown = true;
    }

    /**
     * 隐藏弹出框
     */
    public static void hidePopupWindow() {
        // Only removes a view this class added, so calling it when nothing is shown does nothing.
        if (isShown && null != mView) {
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

}
