package com.dorraria.ykcs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's confirmation dialogs (a question with OK and Cancel) and its help tips (a layout shown
 * at a place on the screen, closed by a tap).
 */
public class DialogAlert {

    public interface CallBack {
        void OkClickListener();

        void CancelClickListener();
    }

    public static AlertDialog Alert(Context context, String msg, CallBack callBack) {
        return show(context, msg, "确定", "取消", true, callBack);
    }

    /**
     * Closed only through its buttons; an empty button text keeps the usual word.
     */
    public static AlertDialog AlertCanNotCancel(Context context, String msg, String okText, String cancelText,
                                                CallBack callBack) {
        return show(context, msg, TextUtils.isEmpty(okText) ? "确定" : okText,
                TextUtils.isEmpty(cancelText) ? "取消" : cancelText, false, callBack);
    }

    private static AlertDialog show(Context context, String msg, String okText, String cancelText,
                                    boolean cancelable, final CallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callBack != null) callBack.OkClickListener();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callBack != null) callBack.CancelClickListener();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows layoutId at (x, y) with the given size and gravity; a tap anywhere on it closes it and
     * the dismiss listener runs.
     */
    public static Dialog showDialogAt(Context context, int layoutId, int x, int y, int width, int height,
                                      int gravity, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.x = x;
            params.y = y;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
        return dialog;
    }
}
