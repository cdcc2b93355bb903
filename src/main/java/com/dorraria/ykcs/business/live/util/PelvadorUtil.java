/*
 * Converts dp to whole pixels by screen density, rounding: 3 dp at density 1.5 gives 5.
 */
package com.dorraria.ykcs.business.live.util;

import android.content.Context;

/**
 * Measures for the live screens.
 */
public class PelvadorUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
