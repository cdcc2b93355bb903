/*
 * Shows short toasts through the application context held in RootApplication.mRootApp. Calls from
 * other threads are posted to the main thread, and a shared Toast lets each new message cancel the
 * previous one. No toast is shown while mRootApp is null.
 */
package com.brarilin.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brarilin.framework.app.RootApplication;

/**
 * 描 述 : 全局提示工具，使用应用上下文显示短时 Toast，可在任意线程调用
 */
public class ToastUtil {

    /**
     * Touched only on the main thread, because every show is routed there first.
     */
    private static Toast mToast;

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示字符串资源
     */
    public static void showMessage(int resId) {
        if (RootApplication.mRootApp == null) {
            return;
        }
        showMessage(RootApplication.mRootApp.getString(resId));
    }

    /**
     * 显示提示文字；空文字不提示，新的提示替换正在显示的提示
     */
    public static void showMessage(final String message) {
        if (TextUtils.isEmpty(message) || RootApplication.mRootApp == null) {
            return;
        }
        // Toast must be created and shown on a looper thread, so other threads re-post the whole
        // call to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(message);
                }
            });
            return;
        }
        if (mToast != null) {
            // Cancelling first makes the new text replace the old one at once, instead of queueing
            // behind it.
            mToast.cancel();
        }
        mToast = Toast.makeText(RootApplication.mRootApp, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 调试提示：写入日志，仅在日志开启时同时弹出
     */
    public static void showLog(String message) {
        LogUtils.d(message);
        // The log line is always written; the toast appears only when LogUtils.isDebug is true.
        if (LogUtils.isDebug) {
            showMessage(message);
        }
    }
}
