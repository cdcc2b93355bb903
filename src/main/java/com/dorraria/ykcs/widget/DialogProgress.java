/*
 * Shows and hides one shared progress dialog held in a static field. Each show overload builds and
 * shows a new dialog only when none is currently showing, so repeated calls while one is up do
 * nothing. dismiss closes the dialog and clears the field. The overload that takes a callback
 * forwards a back-key cancel to the caller.
 */
package com.dorraria.ykcs.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorraria.ykcs.R;

public class DialogProgress {

    /**
     * A single static slot shared by every caller, so one dialog at a time exists app-wide, and it
     * stays referenced until dismiss clears it.
     */
    public static Dialog mProgressDialog;

    public static void show(Context mcontext, final OnDialogProgressCancel nOnDialogProgressCancel) {
        // A dialog that exists but is no longer showing, for example one cancelled with the back
        // key, is replaced by a fresh one rather than shown again.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            // The back key can cancel the dialog, but a touch outside it cannot.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (nOnDialogProgressCancel != null) 
                        nOnDialogProgressCancel.onCancel();
                }
            });
            mProgressDialog.show();
        }
    }

    public static void show(Context mcontext) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    public static void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a dialog already cancelled by the user is also
        // dropped and the next show builds a new one.
        mProgressDialog = null;
    }

    /** 进度框被取消时的回调 **/
    public interface OnDialogProgressCancel {
        void onCancel();
    }
}
