package com.dorraria.ykcs.business.live.util.emoji;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the soft keyboard's height, portrait and landscape apart, so the input bar of the live
 * screens can be placed before the keyboard reports it again.
 */
public class KeyBoardManager {

    private static final String PREFS = "live_keyboard";
    private static final String KEY_PORTRAIT = "keyboard_height";
    private static final String KEY_LANDSCAPE = "keyboard_height_landscape";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getKeyboardHeight(Context context) {
        return prefs(context).getInt(KEY_PORTRAIT, 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        prefs(context).edit().putInt(KEY_PORTRAIT, height).apply();
    }

    public static int getKeyboardHeightLandspace(Context context) {
        return prefs(context).getInt(KEY_LANDSCAPE, 0);
    }

    public static void setKeyboardHeightLandspace(Context context, int height) {
        prefs(context).edit().putInt(KEY_LANDSCAPE, height).apply();
    }
}
