/*
 * View helpers: opening GalleryActivity with a picture list, placing a drawable beside TextView
 * text at its own size, switching password visibility, and a shared 500 ms click throttle. The
 * TextView helpers convert the dp gap through SystemUtil.dip2qx and size the drawable with
 * boundsDrawable before attaching it.
 */
package com.brarilin.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.view.GalleryActivity;

import java.util.ArrayList;

/**
 * 描 述 : 界面工具：图片浏览、TextView 图标、密码显示切换、点击节流
 */
public class ViewUtils {

    /**
     * 两次有效点击的最小间隔（毫秒）
     */
    private static final long COMMON_CLICK_INTERVAL = 500;

    /**
     * One timestamp shared by every caller, so a tap on any view throttles taps on all others.
     */
    private static long mLastCommonClickTime;

    /**
     * 打开图片浏览，从 index 张开始
     */
    public static void goGalleryActivity(Activity activity, ArrayList<PicturePathBean> pictures, int index) {
        Bundle bundle = new Bundle();
        // The list and index are nested in a Bundle under RootActivity.BUNDLE, so GalleryActivity
        // has to read that Bundle first and then PICTURE_DATA and PICTURE_INDEX from it.
        bundle.putParcelableArrayList(GalleryActivity.PICTURE_DATA, pictures);
        bundle.putInt(GalleryActivity.PICTURE_INDEX, index);
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(RootActivity.BUNDLE, bundle);
        activity.startActivity(intent);
    }

    /**
     * 在文字右边放图标，padding 为图文间距（dp）
     */
    public static void setTextViewDrawableRight(Context context, TextView textView, int drawableId, int padding) {
        // setCompoundDrawables uses the drawable's bounds as they are, so it needs the bounds set
        // by boundsDrawable or nothing shows. A null drawable from a bad id clears that side.
        textView.setCompoundDrawables(null, null, boundsDrawable(context, drawableId), null);
        // padding is in dp; for example, 4 dp at density 3 is 12 px.
        textView.setCompoundDrawablePadding(SystemUtil.dip2qx(context, padding));
    }

    /**
     * 在文字下边放图标（如选中下划线），padding 为图文间距（dp）
     */
    public static void setTextViewDrawableBottom(Context context, TextView textView, int drawableId, int padding) {
        textView.setCompoundDrawables(null, null, null, boundsDrawable(context, drawableId));
        textView.setCompoundDrawablePadding(SystemUtil.dip2qx(context, padding));
    }

    private static Drawable boundsDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * 密码明文/密文切换，光标留在末尾
     */
    public static void EditPwdShow_Switch(EditText editText, boolean show) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation method can move the cursor, so it is set back to the end of
        // the text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 是否为有效点击：距上次有效点击超过间隔时为 true，否则视为重复点击
     */
    public static boolean isCommonClick() {
        long now = System.currentTimeMillis();
        // Uses a strict greater-than, so a tap exactly 500 ms after the last accepted one is
        // rejected. Taps at 0, 300 and 600 ms give true, false, true (600 − 0 > 500).
        if (now - mLastCommonClickTime > COMMON_CLICK_INTERVAL) {
            mLastCommonClickTime = now;
            return true;
        }
        return false;
    }
}
