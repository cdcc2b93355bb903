/*
 * Drops taps that come within 1000 ms of the last accepted tap, using one shared timestamp across
 * the whole app.
 */
package com.brarilin.framework.utils;

/**
 * 描 述 : 防重复点击
 */
public class RepeatedClickUtil {

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long mLastClickTime;

    /**
     * 距上次点击不到间隔时为 true（应忽略本次点击）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Rejected taps do not update the time. Taps at 0, 800 and 1200 ms give false, true,
        // false, because 1200−0 is at least 1000.
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
