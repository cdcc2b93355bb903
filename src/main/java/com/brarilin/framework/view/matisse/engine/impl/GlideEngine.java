/*
 * Loads images for the matisse picker through Glide. Each method takes fresh base options (normal
 * priority, disk cache for all data), adds a target size and scaling, then loads the Uri into the
 * ImageView. Thumbnails are square, center-cropped, and show the placeholder while loading and on
 * error. Full images fit inside the given width and height at high priority. Only loadGifImage
 * decodes an animated gif.
 */
package com.brarilin.framework.view.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.brarilin.framework.view.matisse.engine.ImageEngine;

/**
 * {@link ImageEngine} Glide实现.
 */

public class GlideEngine implements ImageEngine {

    /**
     * A new instance per call keeps one request's overrides out of another's.
     */
    private RequestOptions getCommonRequestOptions(){
        RequestOptions options = new RequestOptions();
        // ALL caches both the source data and the resized result on disk.
        options = options.priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = getCommonRequestOptions();
        // For example, resize 200 gives a 200 by 200 bitmap, cropped to fill that square.
        options = options.override(resize, resize).placeholder(placeholder).centerCrop().error(placeholder);
        Glide.with(context).asBitmap().apply(options).load(uri).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = getCommonRequestOptions();
        options = options.override(resize, resize).placeholder(placeholder).centerCrop().error(placeholder);
        // asBitmap decodes a still frame, so gif thumbnails do not animate.
        Glide.with(context).asBitmap().apply(options).load(uri).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = getCommonRequestOptions();
        // HIGH replaces the NORMAL priority set by the base options.
        options = options.override(resizeX, resizeY).fitCenter().priority(Priority.HIGH);
        Glide.with(context).asBitmap().apply(options).load(uri).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = getCommonRequestOptions();
        options = options.override(resizeX, resizeY).fitCenter().priority(Priority.HIGH);
        // asGif keeps the animation, which matches supportAnimatedGif returning true.
        Glide.with(context).asGif().apply(options).load(uri).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
