/*
 * Keeps a content view above the soft keyboard by listening to every global layout pass of the
 * activity's decor view and padding the content view's bottom by the keyboard height. The
 * constructor registers the listener on API 19 and later. Each pass compares the visible display
 * frame with the real screen height, and the optional KeyBoardListener is told only when the
 * padding actually changes. release() runs disable() before clearing the views, because removing
 * the listener needs decorView.
 */
package com.dorraria.ykcs.business.association.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brarilin.framework.utils.DeviceInfo;

/**
 * 描述：键盘查看
 */

public class KeyboardUtil {

    private View decorView;
    private View contentView;
    /**
     * Keyboard height latched on the first pass while it is still 0; it later helps tell a
     * keyboard gap from a navigation-bar gap.
     */
    private int keyBoardHeight;
    private boolean hasNavigationBarHeight = true;
    private KeyBoardListener keyBoardListener;

    public KeyboardUtil(Activity activity, View contentView) {
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Being a field initializer, this runs before the constructor body, so the listener exists
     * when the constructor registers it.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int h = DeviceInfo.getNavigationBarHeight(contentView.getContext());
            // Example with real height 2340 and nav bar 120: a bottom of 2340 means no bar, and
            // 2220 (a gap of 120) means a bar; a gap equal to the latched keyboard height means no
            // bar; any other gap keeps the previous flag.
            if (rect.bottom >= DeviceInfo.getRealScreenSize(decorView.getContext())[1]) {
                hasNavigationBarHeight = false;
            } else if (DeviceInfo.getRealScreenSize(decorView.getContext())[1] - rect.bottom == h) {
                hasNavigationBarHeight = true;
            } else if (DeviceInfo.getRealScreenSize(decorView.getContext())[1] - rect.bottom == keyBoardHeight) {
                hasNavigationBarHeight = false;
            }
            int top = contentView.getPaddingTop();
            // 屏幕高度减去导航栏和可见区域底部，即键盘高度
            int keyboardHeight = DeviceInfo.getRealScreenSize(decorView.getContext())[1] - (hasNavigationBarHeight ? h : 0) - rect.bottom;
            if (keyBoardHeight == 0){
                keyBoardHeight = keyboardHeight;
            }
            if (keyboardHeight > 0) {
                // setPadding triggers another layout pass, so the equality checks stop repeated
                // padding and repeated notifications.
                if (contentView.getPaddingBottom() == keyboardHeight) {
                } else {
                    contentView.setPadding(0, top, 0, keyboardHeight);
                    if (keyBoardListener != null){
                        keyBoardListener.onKeyBoardShow(true);
                    }
                }
            } else {
                if (contentView.getPaddingBottom() == 0) {
                } else {
                    contentView.setPadding(0, top, 0, 0);
                    if (keyBoardListener != null){
                        keyBoardListener.onKeyBoardShow(false);
                    }
                }
            }
        }
    };

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public interface KeyBoardListener{
        void onKeyBoardShow(boolean isShow);
    }

    /**
     * 释放
     */
    public void release() {
        disable();
        decorView = null;
        contentView = null;
    }

    /**
     * 禁用
     */
    public void disable() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Must be the same listener instance the constructor added, or nothing is removed.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
}
