/*
 * Watches global layouts of the activity's content view and tells the listener, once per change,
 * whether the soft keyboard is shown and how tall it is.
 */
package com.brarilin.framework.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：窗口可见区域比根视图矮出四分之一以上视为键盘弹出，状态变化时回调一次
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowFlag = false;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = mContentView.getRootView();
        int rootHeight = rootView.getHeight();
        // Before the first layout the root has no height, so no judgement is made.
        if (rootHeight == 0) {
            return;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // The part of the root below the visible frame is taken as the keyboard; example: root
        // 2000, frame bottom 1300 gives 700, which is above 500, so the keyboard counts as shown.
        int keyboardHeight = rootHeight - rect.bottom;
        boolean isShow = keyboardHeight > rootHeight / 4;
        // Layouts that keep the same state are not reported.
        if (isShow != mShowFlag) {
            mShowFlag = isShow;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

    public interface KeyBoardListener {
        /**
         * @param isShow         键盘是否弹出
         * @param keyboardHeight 键盘高度（px），收起时为 0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
