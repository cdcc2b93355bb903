/*
 * Provides one lazily created shared instance that holds fields for a dialog, a RecyclerView and a
 * confirm button.
 */
package com.dorraria.ykcs.widget;

import android.app.Dialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;

public class DialogScrrenLan {
    private Dialog mDialog_Screen;
    private RecyclerView mRlvp_Lanlist;
    private AppCompatButton mBtn_LanQd;

    private static DialogScrrenLan instance = null;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static DialogScrrenLan getInstance() {
        if (instance == null) {
            instance = new DialogScrrenLan();
        }
        return instance;
    }


}
