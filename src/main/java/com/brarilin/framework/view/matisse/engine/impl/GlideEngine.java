package com.brarilin.framework.view.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.b.b.i;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e.e;
import com.bumptech.glide.g_2;
import com.brarilin.framework.view.matisse.engine.ImageEngine;

/**
 * {@link ImageEngine} Glide实现.
 */

public class GlideEngine implements ImageEngine {

    /**
     * Builds a new options instance on every call, so settings added by one loader never carry
     * over into another request.
     */
    private e getCommonRequestOptions(){
        e options = new e();
        options = options.a(g_2.NORMAL).b(i.a);
        return options;
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        e options = getCommonRequestOptions();
        // Thumbnails are square: resize is passed as both width and height. The same placeholder
        // drawable is supplied twice.
        options = options.a(resize, resize).a(placeholder).e().b(placeholder);
        c_2.b(context).c().a(options).a(uri).a(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        e options = getCommonRequestOptions();
        options = options.a(resize, resize).a(placeholder).e().b(placeholder);
        // Uses the same request chain as loadThumbnail.
        c_2.b(context).c().a(options).a(uri).a(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        e options = getCommonRequestOptions();
        // Full images take separate width and height, unlike the square thumbnails.
        options = options.a(resizeX, resizeY).g().a(g_2.HIGH);
        c_2.b(context).c().a(options).a(uri).a(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        e options = getCommonRequestOptions();
        options = options.a(resizeX, resizeY).g().a(g_2.HIGH);
        c_2.b(context).c().a(options).a(uri).a(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
