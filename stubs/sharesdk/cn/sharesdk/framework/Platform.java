// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: a share or
// sign-in target known by its name (SinaWeibo.NAME, QQ.NAME, ...). No platform client or authorised
// account is there, so nothing is ever shared through it and nobody signs in: it is never valid,
// holds no account (its PlatformDb is empty), and showUser ends, on the main thread, through the
// listener's onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    /** The action code of a user-info request, handed to the listener. */
    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the platform's client is there to use: never. */
    public boolean isValid() {
        return false;
    }

    /** Whether an account is authorised: never. */
    public boolean isAuthValid() {
        return false;
    }

    /** No account is held, so there is none to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(name + " client not available, nobody signed in"));
                }
            }
        });
    }

    /** What a share would send; the app's ShareContentCustomizeCallback may change it. */
    public static class ShareParams {
        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }
}
