package com.brarilin.framework.view.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading engine.
 */
public interface ImageEngine {
    /**
     * 加载缩略图
     *
     * @param context
     * @param resize
     * @param placeholder
     * @param imageView   用来显示图像的ImageView
     * @param uri         图像的Uri
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * gif缩略图
     *
     * @param context
     * @param resize
     * @param placeholder
     * @param imageView   用来显示图像的ImageView
     * @param uri         图像的Uri
     */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
    /**
     * 加载图片
     *
     * @param context
     * @param resizeX     图片宽度
     * @param resizeY     图片高度
     * @param imageView   用来显示图像的ImageView
     * @param uri         图像的Uri
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
    /**
     * gif图片
     *
     * @param context
     * @param resizeX     图片宽度
     * @param resizeY     图片高度
     * @param imageView   用来显示图像的ImageView
     * @param uri         图像的Uri
     */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
    //图片是否支持gif
    boolean supportAnimatedGif();
}
