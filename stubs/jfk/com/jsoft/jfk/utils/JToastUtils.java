// Stand-in for com.jsoft.jfk's JToastUtils (private helper library, not served): Android toasts.
package com.jsoft.jfk.utils;

import android.content.Context;
import android.widget.Toast;

public class JToastUtils {
    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
