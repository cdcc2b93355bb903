// Stand-in for Twilio Client 1.x's Twilio class (com.twilio.client), which no registry serves. Voice
// calls are a service that is not rebuilt: the voice client is not there, so initialize() answers
// the app's InitListener with onError (on the main thread) and isInitialized() stays false.
// setLogLevel sets the level of the SDK's Logger.
package com.twilio.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twilio.client.impl.logging.Logger;

public class Twilio {
    /** Read by the SDK's HTTP code: route its requests through the system proxy. */
    public static boolean useHttpProxy = false;

    private static boolean sInitialized = false;

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public static void initialize(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IllegalStateException("Twilio voice client not available"));
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setLogLevel(int level) {
        Logger.setLevel(level);
    }
}
