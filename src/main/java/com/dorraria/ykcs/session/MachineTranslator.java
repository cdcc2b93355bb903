package com.dorraria.ykcs.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorraria.ykcs.common.inter.MachineTranslateListener;

/**
 * Machine translation of a chat message's text or picture into the given language. The
 * translation engine is an outside cloud service that this build has none of: every request is
 * answered, on the main thread, as failed (the chat then shows its "translation failed" hint).
 */
public class MachineTranslator {

    public static void translateText(Context context, String targetLanguage, String text, MachineTranslateListener listener) {
        fail(text, listener);
    }

    public static void translateImage(Context context, String targetLanguage, String imageUrl, MachineTranslateListener listener) {
        fail(imageUrl, listener);
    }

    private static void fail(final String content, final MachineTranslateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(new Exception("no machine translation service"), content);
            }
        });
    }
}
