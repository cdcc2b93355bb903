/*
 * Opens a ShareSDK one-key share. The same url is used as the title link, the content link and the
 * site link. The helper either shows the platform picker or shares straight to one named platform,
 * and for Sina Weibo it sets the text again just before sending.
 */
package com.dorraria.ykcs.session;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareHelper {
    /**
     * 分享方法
     *
     * @param platformName 平台名称
     * @param listener     分享监听
     */
    public static void share(final Context ctx, String title, String url, final String text, String imageUrl, boolean isSilent, String platformName, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setSilent(isSilent);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // The customize callback runs for each chosen platform, and only Sina Weibo has
                // its text replaced with the caller's text.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    shareParams.setText(text);
                }
            }
        });
        // A null or empty platformName opens the picker dialog; any other value targets that
        // platform directly.
        if (TextUtils.isEmpty(platformName)) {
            oks.setDialogMode(true);
        } else {
            oks.setPlatform(platformName);
        }
        // When listener is null, no callback is set on the share.
        if (listener != null) {
            oks.setCallback(listener);
        }
        oks.show(ctx);
    }
}
