/*
 * Wraps android.util.Log behind a global isDebug switch. Each public level method forwards to
 * printLog. printLog replaces a null message with LogConstant.NULL_TIPS and an empty one with
 * DEFAULT_MESSAGE, takes a tag from the call stack when none is given, and dispatches on the level
 * constant.
 */
package com.brarilin.framework.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 描 述 : 日志工具，级别见 {@link LogConstant}；未给 tag 时用调用处的类名
 */
public class LogUtils {

    /**
     * 日志开关
     */
    public static boolean isDebug = true;

    private static final String DEFAULT_TAG = "LogUtils";

    public static void d(Object msg) {
        printLog(LogConstant.D, null, msg);
    }

    public static void d(String tag, Object msg) {
        printLog(LogConstant.D, tag, msg);
    }

    public static void i(Object msg) {
        printLog(LogConstant.I, null, msg);
    }

    public static void i(String tag, Object msg) {
        printLog(LogConstant.I, tag, msg);
    }

    public static void w(Object msg) {
        printLog(LogConstant.W, null, msg);
    }

    public static void e(Object msg) {
        printLog(LogConstant.E, null, msg);
    }

    /**
     * The level switch also handles V, and any unknown type is sent to Log.wtf.
     */
    private static void printLog(int type, String tag, Object objectMsg) {
        if (!isDebug) {
            return;
        }
        String msg;
        if (objectMsg == null) {
            msg = LogConstant.NULL_TIPS;
        } else {
            msg = objectMsg.toString();
            if (TextUtils.isEmpty(msg)) {
                msg = LogConstant.DEFAULT_MESSAGE;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            tag = callerTag();
        }
        switch (type) {
            case LogConstant.V:
                Log.v(tag, msg);
                break;
            case LogConstant.D:
                Log.d(tag, msg);
                break;
            case LogConstant.I:
                Log.i(tag, msg);
                break;
            case LogConstant.W:
                Log.w(tag, msg);
                break;
            case LogConstant.E:
                Log.e(tag, msg);
                break;
            default:
                Log.wtf(tag, msg);
                break;
        }
    }

    /**
     * 调用日志方法的类名（跳过本类）
     */
    private static String callerTag() {
        // Walks the stack from the innermost frame and returns the simple name of the first class
        // that is neither LogUtils nor ToastUtil, so messages routed through ToastUtil are tagged
        // with its caller. Nested and anonymous classes keep their $ suffix, as in Foo$1.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName()) && !className.equals(ToastUtil.class.getName())) {
                return className.substring(className.lastIndexOf('.') + 1);
            }
        }
        return DEFAULT_TAG;
    }
}
