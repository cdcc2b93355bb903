package com.dorraria.ykcs.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The screens' shared helpers: pictures into views, sharing, the third-party accounts, text clean-up.
 */
public class Utils {

    /** What a share ended in, as the screens' handlers (BaseActivity.handler) take it. */
    public static final int SHARE_COMPLETE = 5001, SHARE_ERROR = 4001, SHARE_CANCEL = 3001;

    /** The platform of the last share that went through (sent with the share-success report). */
    public static String SHARETYPE = "";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Shows the picture at url in the view, the default picture while it loads or where there is none. */
    public static void setAfinalBitmap(Context context, String url, ImageView view, int defaultRes,
                                       ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
        view.setImageResource(defaultRes);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(view);
        }
    }

    /**
     * Shares text and link (and picture, where given) through the share dialog, or straight to the platform
     * named; the end is sent to the handler as SHARE_COMPLETE, SHARE_ERROR or SHARE_CANCEL.
     */
    public static void showShare(Context context, boolean silent, String platform, String text, String url,
                                 final Handler handler, String imageUrl) {
        OnekeyShare share = new OnekeyShare();
        share.setSilent(silent);
        if (platform != null) {
            share.setPlatform(platform);
        }
        share.setTitle(text);
        share.setTitleUrl(url);
        share.setText(text + " " + (url == null ? "" : url));
        share.setUrl(url);
        share.setSiteUrl(url);
        if (!TextUtils.isEmpty(imageUrl)) {
            share.setImageUrl(imageUrl);
        }
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                SHARETYPE = platform.getName();
                send(handler, SHARE_COMPLETE);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                send(handler, SHARE_ERROR);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                send(handler, SHARE_CANCEL);
            }
        });
        share.show(context);
    }

    public static void showShare(Context context, boolean silent, String platform, String text, String url,
                                 Handler handler) {
        showShare(context, silent, platform, text, url, handler, null);
    }

    /** Shares the text to Tencent Weibo. */
    public static void doShareToTencentWB(Context context, String text, Handler handler) {
        showShare(context, true, "TencentWeibo", text, null, handler, null);
    }

    private static void send(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /** Forgets the QQ sign-in. */
    public static void removeQQAccount(Context context) {
        AccessTokenKeeper.clearQQToken(context);
    }

    /** Forgets the Weibo sign-in. */
    public static void removeWeiboAccount(Context context) {
        AccessTokenKeeper.clear(context);
    }

    /** The screen's width (width true) or height in pixels. */
    public static int getWindowsW_H(Context context, boolean width) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width ? metrics.widthPixels : metrics.heightPixels;
    }

    /** A Chinese mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** Full-width characters as their half-width (DBC) forms, so text lays out evenly; null stays null. */
    public static String ToDB(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /** Chinese brackets and exclamation marks as their plain forms, quotation corners dropped. */
    public static String stringFilter(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("【", "[").replace("】", "]").replace("！", "!").replaceAll("[『』]", "").trim();
    }
}
