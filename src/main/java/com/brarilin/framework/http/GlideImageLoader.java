/*
 * Static helpers that start Glide image loads into an ImageView. Every loader except the one that
 * takes caller RequestOptions builds on getCommonRequestOptions: normal priority and full disk
 * caching, then adds placeholders, error images or corner rounding. The with overloads hand the
 * ImageView to Glide as its target. The withExtendsImageView overloads load into an anonymous
 * SimpleTarget that only sets the finished bitmap. The last two methods report and clear Glide's
 * disk cache under the app cache directory.
 */
package com.brarilin.framework.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brarilin.framework.utils.FileUtil;

import java.io.File;

public class GlideImageLoader {

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded source and the decoded, transformed result
     * on disk. Each call builds a new RequestOptions, so the placeholder or transform that a
     * caller chains on changes only that instance.
     */
    public static RequestOptions getCommonRequestOptions() {
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        return options;
    }

    /**
     * Same as the common options except HIGH priority, so Glide starts these requests ahead of
     * NORMAL ones waiting in its queue.
     */
    public static RequestOptions getHighRequestOptions() {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        return options;
    }

    public static void with(Context context, String url, ImageView imageView) {
        // asBitmap decodes to a Bitmap, so an animated GIF shows only its first frame.
        Glide.with(context).asBitmap().apply(getCommonRequestOptions()).load(url).into(imageView);
    }

    public static void with(Context context, String url, int loadingRes,
                            int errorRes, ImageView imageView, int round) {
        // round is the corner radius in pixels given to RoundedCorners.
        RequestOptions options = getCommonRequestOptions().transform(new RoundedCorners(round))
                .placeholder(loadingRes).error(errorRes);
        Glide.with(context).asBitmap().apply(options).load(url).into(imageView);
    }

    public static void with(Context context, String url, int loadingRes,
                            int errorRes, ImageView imageView, int round, BitmapTransformation transformation) {
        // Transformations run in the order given: the caller's transformation first, then the
        // rounding, so the corners are cut from the already transformed bitmap.
        RequestOptions options = getCommonRequestOptions().
                transform(transformation, new RoundedCorners(round)).placeholder(loadingRes).error(errorRes);
        Glide.with(context).asBitmap().apply(options).load(url).into(imageView);
    }

    public static void with(Context context, String url, ImageView imageView, RequestOptions requestOptions) {

        // The caller's options are used exactly as passed, with no default priority or cache
        // strategy added.
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);

    }

    public static void with(Context context, String url, int errorResId, int loadingResId, ImageView imageView) {
        // Going by the calls, the second int argument becomes the placeholder shown while loading
        // and the third the image shown on failure. Without asBitmap, a GIF keeps its animation.
        RequestOptions options = getCommonRequestOptions().placeholder(errorResId).error(loadingResId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void with(Context context, int resId, int errorResId, int loadingResId, ImageView imageView) {
        RequestOptions options =
                getCommonRequestOptions().placeholder(errorResId).error(loadingResId);
        // Same placeholder and error order as the URL overload, but the source is a local resource
        // id.
        Glide.with(context).load(resId).apply(options).into(imageView);

    }

    public static void withExtendsImageView(final Context context, String url, int loadingRes,
                                            int errorRes, final ImageView imageView) {
        RequestOptions options = getCommonRequestOptions().placeholder(loadingRes).error(errorRes);
        // Only onResourceReady is overridden, so the view receives just the final bitmap. The
        // placeholder and error drawables go to the target's empty default callbacks. A
        // SimpleTarget made without a size asks Glide for the image's original size.
        Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
    }

    public static void withExtendsImageView(final Context context, String url, int loadingRes,
                                            int errorRes, final ImageView imageView, int radius) {
        // The transform is chained after placeholder and error here, but the order of these option
        // calls does not change the result.
        RequestOptions options = getCommonRequestOptions().placeholder(loadingRes).error(errorRes)
                .transform(new RoundedCorners(radius));
        Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
    }

    public static void withExtendsImageView(final Activity activity, String url, int loadingRes,
                                            int errorRes, final ImageView imageView) {
        // override asks for a 600 by 600 pixel size in place of the original size the SimpleTarget
        // would request. Glide.with(activity) ties the request to that activity's lifecycle.
        RequestOptions options = getCommonRequestOptions().placeholder(loadingRes)
                .override(600, 600).error(errorRes);
        Glide.with(activity).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * 获取图片磁盘缓存大小
     *
     * @param context
     */
    public static String getCacheSize(Context context) {
        try {
            // Measures Glide's default internal disk cache folder under getCacheDir. A zero size
            // returns "0.0MB" directly, without calling formatFileSize.
            if (FileUtil.getDirSize(new File(context.getCacheDir()
                    + "/image_manager_disk_cache")) == 0) {
                return "0.0MB";
            }
            // The folder size is read a second time here to be formatted.
            return FileUtil.formatFileSize(FileUtil.getDirSize(new File(context.getCacheDir()
                    + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown, so any failure also reports "0.0MB".
        return "0.0MB";
    }

    /**
     * 清除本地缓存
     *
     * @param context
     */
    public static void clearDiskCache(Context context) {
        // Glide does this disk work synchronously and rejects calls made on the main thread, so
        // call it from a background thread.
        Glide.get(context).clearDiskCache();
    }

}
