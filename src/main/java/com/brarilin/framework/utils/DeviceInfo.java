/*
 * Reads display, system-bar, package and identity information from a Context. Screen sizes come
 * back as {width, height} arrays. Bar heights are looked up by name among the platform's dimen
 * resources. Version fields come from this app's PackageInfo, with empty or zero defaults. The
 * device id hashes ANDROID_ID through CommonUtils.getStrToMD5; when ANDROID_ID is empty, it hashes
 * a random UUID stored once through PreferenceHelper under SP_DEVICE and KEY_UUID.
 */
package com.brarilin.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 描 述 : 设备信息：屏幕尺寸、状态栏/导航栏高度、版本号、设备唯一标识
 */
public class DeviceInfo {

    /**
     * Preference file and key holding the fallback UUID; changing them makes existing installs
     * produce a new id.
     */
    private static final String SP_DEVICE = "device_info";
    private static final String KEY_UUID = "device_uuid";

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕真实尺寸（含状态栏与导航栏），{宽, 高}
     */
    public static int[] getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            // getRealSize includes the areas taken by the status and navigation bars. Without a
            // WindowManager, the app-visible metrics are used instead, and these can be smaller.
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            DisplayMetrics dm = getDisplayMetrics(context);
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return new int[]{point.x, point.y};
    }

    /**
     * 应用可用的屏幕尺寸（不含系统装饰），{宽, 高}
     */
    public static int[] getAppScreenSize(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimenByName(context, "navigation_bar_height");
    }

    private static int getDimenByName(Context context, String name) {
        // Looks up a dimen by name in the android package; resourceId is 0 when the platform does
        // not define it, and 0 is then returned.
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 软键盘是否弹出：窗口可见区域比屏幕矮出四分之一以上
     */
    public static boolean isSoftShowing(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A visible frame ending more than a quarter above the decor bottom counts as the keyboard
        // being shown. Example: a 2000 px decor with visible bottom 1400 gives 600, which is
        // greater than 500.
        return screenHeight - rect.bottom > screenHeight / 4;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode field is deprecated on newer platforms, hence the suppression; the
        // result is 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; NameNotFoundException yields null, which
            // the callers turn into defaults.
            return null;
        }
    }

    /**
     * 设备唯一标识的 MD5：取 ANDROID_ID，没有时用首次生成并保存的 UUID
     */
    public static String getUniqueNumMd5(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty; those devices fall back to a stored UUID.
        if (TextUtils.isEmpty(id)) {
            id = PreferenceHelper.readString(context, SP_DEVICE, KEY_UUID);
            if (TextUtils.isEmpty(id)) {
                // Generated once and stored, so later calls return the same hash while the stored
                // value is kept.
                id = UUID.randomUUID().toString();
                PreferenceHelper.write(context, SP_DEVICE, KEY_UUID, id);
            }
        }
        return CommonUtils.getStrToMD5(id);
    }
}
