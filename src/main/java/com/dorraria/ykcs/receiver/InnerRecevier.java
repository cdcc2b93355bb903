package com.dorraria.ykcs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.stat.StatService;
import com.dorraria.ykcs.R;

/**
 * Told when the system dialogs close because the home key (or the recent-apps key) was pressed: the app goes
 * to the background, so the time-on-app event the main screen began ends here.
 */
public class InnerRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            StatService.trackCustomEndEvent(context, context.getString(R.string.mta_loading_model_key),
                    context.getString(R.string.mta_load));
        }
    }
}
