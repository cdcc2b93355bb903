package com.dorraria.ykcs.business.live.util;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog of a lottery drawn during a live class.
 */
public class ShowLotteryDialog extends Dialog {

    public ShowLotteryDialog(Context context) {
        super(context);
    }
}
