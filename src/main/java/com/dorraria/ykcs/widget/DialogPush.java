package com.dorraria.ykcs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的对话框（全宽，内容为给定布局）
 */
public class DialogPush {

    /** A bottom dialog that a tap outside or the back key closes. */
    public static Dialog createPushDialog(Context context, int layoutId, int styleId) {
        Dialog dialog = new Dialog(context, styleId);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** As createPushDialog, but only the dialog's own buttons close it. */
    public static Dialog createPushNoCancelagleDialog(Context context, int layoutId, int styleId) {
        Dialog dialog = createPushDialog(context, layoutId, styleId);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
