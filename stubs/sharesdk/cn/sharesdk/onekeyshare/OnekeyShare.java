// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry serves. Sharing is
// a service that is not rebuilt: no platform client or authorised account is there, so show() shares
// nothing. On the main thread it hands the text to the app's ShareContentCustomizeCallback and then
// ends through the app's PlatformActionListener: onError for a named platform (its client is not
// available), onCancel in dialog mode (no platform can be picked). It never reports onComplete.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    /** The action code of a share, handed to the listener. */
    private static final int ACTION_SHARE = 9;

    private String text;
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setSilent(boolean silent) {
    }

    // Title, links and image have nowhere to go without a platform client; only the text is kept
    // for the customize callback.
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** Dialog mode lets the user pick the platform; none is there to pick. */
    public void setDialogMode(boolean dialogMode) {
    }

    public void setDialogMode() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    if (callback != null) {
                        callback.onCancel(null, ACTION_SHARE);
                    }
                    return;
                }
                Platform target = new Platform(platform);
                if (customizeCallback != null) {
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setText(text);
                    customizeCallback.onShare(target, params);
                }
                if (callback != null) {
                    callback.onError(target, ACTION_SHARE,
                            new IllegalStateException(platform + " client not available, nothing shared"));
                }
            }
        });
    }
}
