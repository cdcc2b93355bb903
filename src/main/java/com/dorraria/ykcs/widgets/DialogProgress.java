/*
 * Manages one progress dialog for the whole app, held in a static field so that one call to
 * dismiss closes whatever any show method opened. Each show variant builds a new dialog only when
 * none is held or the held one is no longer showing. Otherwise the call does nothing. The variants
 * differ only in whether the back key can cancel the dialog and whether a cancel callback is
 * attached.
 */
package com.dorraria.ykcs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorraria.ykcs.R;

public class DialogProgress {

    public interface OnDialogProgressCancel {
        void onCancel();
    }

    /**
     * Shared by every show variant and by dismiss. It stays non-null after the user cancels until
     * dismiss runs, so the isShowing test is what lets a later show replace it.
     */
    public static Dialog mProgressDialog;

    public static void show(Context mcontext, final
    OnDialogProgressCancel nOnDialogProgressCancel) {
        // If a dialog is already showing, this call is ignored entirely, so the callback passed
        // here is never attached and the earlier dialog's callback stays in effect.
        if (null == mProgressDialog || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            mProgressDialog.setCancelable(true);
            // The dialog is cancelable but not by touches outside it, so only back-key
            // cancellation reaches the listener.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != nOnDialogProgressCancel) {
                        nOnDialogProgressCancel.onCancel();
                    }
                }
            });
            mProgressDialog.show();
        }
    }

    public static void showCanNotCancel(Context mcontext) {
        if (null == mProgressDialog || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    public static void show(Context mcontext) {
        if (null == mProgressDialog || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
            mProgressDialog.setContentView(R.layout.dialog_progressbar);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    public static void dismiss() {
        if (null != mProgressDialog) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Cleared even when the dialog was not showing, so the next show always builds a fresh
        // dialog.
        mProgressDialog = null;
    }
}
