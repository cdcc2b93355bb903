/*
 * Keeps a single non-cancelable progress dialog in a static field. create shows it, and dismiss
 * hides it and clears the field.
 */
package com.dorraria.ykcs.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dorraria.ykcs.R;

public class DialogUtils {
	Context context;
	public static Dialog mProgressDialog;

	public DialogUtils(Context mContext) {
		context = mContext;
	}

	public static void create(Context mcontext) {
		// A new dialog is built only when none exists or the current one is hidden, so repeated
		// calls while it shows do nothing.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setContentView(R.layout.progressbar);
			mProgressDialog.show();
		}
	}

	public static void dismiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The field is cleared even when nothing was showing, so the next create always builds a
		// fresh dialog.
		mProgressDialog = null;
	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
}
