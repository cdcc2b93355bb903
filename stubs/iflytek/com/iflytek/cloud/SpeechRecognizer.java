// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud), which no registry serves. Speech
// recognition is a service that is not rebuilt. The app only makes a recognizer and sets its
// parameters (it never starts listening) and destroys it, so that is all there is: the parameters are taken and
// nothing is recognised; the InitListener, if any, hears that the recognizer is ready.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public boolean destroy() {
        return true;
    }
}
