// Stand-in for the Tencent Open SDK's UiError (com.tencent.tauth), which no registry serves: why a QQ
// sign-in or QQ API call failed. noQQ gives the one failure of this stand-in (no QQ app, account or
// server here) to a listener, on the main thread.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

public class UiError {
    /** Not a code of the QQ service: it was not reached. */
    private static final int NO_QQ = -1;

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public static void noQQ(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(NO_QQ, "no QQ app, account or server here", null));
            }
        });
    }
}
