// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry serves.
// Analytics is a service that is not rebuilt here: an error handed to it is only written to the log
// and sent nowhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void onError(Context context, Throwable throwable) {
        Log.e("TCAgent", "error not reported (no analytics service)", throwable);
    }
}
