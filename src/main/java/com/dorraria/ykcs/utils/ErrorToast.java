/*
 * Turns a two-character error code into a short toast showing the matching string resource.
 */
package com.dorraria.ykcs.utils;

import android.content.Context;
import android.widget.Toast;

import com.dorraria.ykcs.R;

public class ErrorToast {

	private ErrorToast() {
	}

	public static void showMsg(Context context, String errcode) {
		// Codes are compared case-insensitively. 00, 01, 02 and 10 to 14 each have their own
		// message, and 15 shows the already-bound bind failure text.
		if ("00".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_00, Toast.LENGTH_SHORT).show();
		} else if ("01".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_01, Toast.LENGTH_SHORT).show();
		} else if ("02".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_02, Toast.LENGTH_SHORT).show();
		} else if ("10".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_10, Toast.LENGTH_SHORT).show();
		} else if ("11".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_11, Toast.LENGTH_SHORT).show();
		} else if ("12".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_12, Toast.LENGTH_SHORT).show();
		} else if ("13".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_13, Toast.LENGTH_SHORT).show();
		} else if ("14".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.user_error_14, Toast.LENGTH_SHORT).show();
		} else if ("15".equalsIgnoreCase(errcode)) {
			Toast.makeText(context, R.string.bind_faile_alreadyBind, Toast.LENGTH_SHORT).show();
		} else {
			// Any other code, including null or an empty string, falls back to the 00 message.
			Toast.makeText(context, R.string.user_error_00, Toast.LENGTH_SHORT).show();
		}
	}
}
