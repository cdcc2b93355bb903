/*
 * Implements press-twice-to-exit through a lazily created singleton that remembers the time of the
 * first press; a second press within EXIT_INTERVAL runs the listener and asks AppManager to exit
 * the app.
 */
package com.brarilin.framework.utils;

import android.content.Context;

import com.brarilin.framework.app.AppManager;

/**
 * 描 述 : 连按两次返回键退出应用
 */
public class DoubleClickExitUtil {

    /**
     * 两次按键的最大间隔（毫秒）
     */
    private static final long EXIT_INTERVAL = 2000;

    private static DoubleClickExitUtil mInstance;

    private long mFirstClickTime;

    public static synchronized DoubleClickExitUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DoubleClickExitUtil();
        }
        return mInstance;
    }

    /**
     * 第一次按下提示 tips；间隔内第二次按下先回调 listener，再退出应用。返回 true 表示按键已处理
     */
    public boolean extitKillProcess(Context context, String tips, OnDoubleClickListener listener) {
        long now = System.currentTimeMillis();
        // Starting from 0, the first press always lands here. Example: a press at t=0 shows tips,
        // and a press at t=1500 exits, while a press at t=2500 counts as a new first press
        // instead. Every path returns true, so the key is consumed.
        if (now - mFirstClickTime > EXIT_INTERVAL) {
            mFirstClickTime = now;
            ToastUtil.showMessage(tips);
            return true;
        }
        mFirstClickTime = 0;
        if (listener != null) {
            listener.onDoubleClick();
        }
        AppManager.getInstance().AppExit(context);
        return true;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }
}
