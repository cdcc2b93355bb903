// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud, the speech cloud SDK), which no
// registry serves. Speech recognition is a service that is not rebuilt: no speech cloud is reached,
// so the app id given here is checked by nobody.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static final SpeechUtility INSTANCE = new SpeechUtility();

    public static SpeechUtility createUtility(Context context, String params) {
        return INSTANCE;
    }
}
