/*
 * Opens the ShareSDK one-key share dialog with a title, link, text and image URL; the same url
 * fills the title link, the share link and the site link. The SDK is initialised on every call,
 * and the platform and listener are applied only when not null.
 */
package com.dorraria.ykcs.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareUtils {

    public static void showShare(Context context, final String title, final String url,String content,String ImgeUrl,boolean silent, String pramform,PlatformActionListener paListener) {

        ShareSDK.initSDK(context);
        
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setSilent(silent);

        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        oks.setImageUrl(ImgeUrl);

        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);

        oks.setSiteUrl(url);
        
        // 新浪微博分享时文本使用标题加链接
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Sina Weibo, the text is replaced by title and url joined with no separator,
                // e.g. title "News" and url "u" give "Newsu".
                if(SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(title + url);

                }
            }
        });

        // A null pramform skips setPlatform.
        if(pramform!=null){
            oks.setPlatform(pramform);
        }
        oks.setDialogMode();
        if(paListener!=null){
            oks.setCallback(paListener);
        }
        // 启动分享GUI
        oks.show(context);
    }

}
