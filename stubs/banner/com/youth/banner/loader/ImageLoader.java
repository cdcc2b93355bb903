// Stand-in for youth Banner 1.4.x (com.youth.banner:banner, not served): the caller's way of
// putting one banner item into an ImageView (the banner hands over the item as it was given).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
