/*
 * Static helpers around system services: dp-to-px conversion, clipboard, soft keyboard, media
 * scan, foreground, screen and service checks, resource lookup by reflection, and a cache folder.
 * Each method fetches its system service from the given Context. A missing service gives a neutral
 * result (true for "background", false for the checks) or no action.
 */
package com.brarilin.framework.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 描 述 : 系统相关工具：尺寸换算、剪贴板、软键盘、相册扫描、屏幕与服务状态
 */
public class SystemUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2qx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 2.75,
        // 10 dp becomes 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyTextToClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's user-visible label; the copied content is the text
            // argument.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 应用是否不在前台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        // Newer Android versions list only the caller's own processes here, which is enough for
        // this check.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package counts. Separate processes such as
            // "pkg:remote" are skipped, and if none matches, the app is treated as background.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 关闭软键盘
     */
    public static void closeKey(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开软键盘，输入框获得焦点
     */
    public static void openKey(Context context, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 通知媒体库扫描新图片，使其出现在相册中
     */
    public static void scanPhoto(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }

    /**
     * 屏幕是否亮着
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive means the device is awake for use, which normally means the screen is on.
        return pm != null && pm.isInteractive();
    }

    /**
     * 点亮屏幕（10 秒后释放唤醒锁）
     */
    @SuppressWarnings("deprecation")
    public static void wakeAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, instead of only
        // keeping it on.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "framework:wake");
        // The timed acquire releases the lock after 10 seconds by itself, so no release call is
        // kept or needed.
        wakeLock.acquire(10 * 1000L);
    }

    /**
     * 指定类名的服务是否在运行
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // At most 100 running services are checked.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : services) {
            // serviceName must be the full class name, including the package.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按名字取资源 id，如 getResId("icon", R.drawable.class)；没有时返回 -1
     */
    public static int getResId(String name, Class<?> resClass) {
        try {
            Field field = resClass.getField(name);
            // R fields are static, so null is passed as the instance.
            return field.getInt(null);
        } catch (Exception e) {
            // Any lookup failure (no such field, or a non-int field) gives -1.
            return -1;
        }
    }

    /**
     * 应用自己的缓存目录下的子目录（外部存储可用时在外部存储），不存在时创建
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File base = null;
        // Uses external cache only while storage is mounted, and falls back to internal cache when
        // it is not or when getExternalCacheDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, cacheDir);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned folder may still not exist.
            dir.mkdirs();
        }
        return dir;
    }
}
