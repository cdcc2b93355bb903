/*
 * Opens the OnekeyShare dialog from ShareSDK with the given title, text, image and URL,
 * initializing the SDK on every call; the one URL fills the title link, share link and site link
 * alike.
 */
package com.dorraria.ykcs.uitls;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareUtils {
    public static void showShare(Context context, String title, final String url, final String text,
                                 String ImageUrl, boolean silent, String platform) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setSilent(silent);

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        //自定义图标缩略图地址
        oks.setImageUrl(ImageUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信、Facebook等平台中使用
        oks.setUrl(url);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // Runs at share time for the chosen platform; only Sina Weibo has its text replaced, by
        // the text with the URL appended directly after it with no separator.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(text + url); //这句话就是把自己定义的分享内同设置进去
                }
            }
        });

        // A null platform leaves the target unset.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // 启动分享GUI
        oks.setDialogMode();
        oks.show(context);
    }
}
