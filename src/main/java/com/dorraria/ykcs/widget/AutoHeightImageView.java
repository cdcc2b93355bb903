/*
 * An ImageView that keeps the width its layout gives and, once an aspect ratio is set, derives its
 * height from it, cropping the picture to fill.
 */
package com.dorraria.ykcs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度随布局，高度按宽高比计算的图片
 */
public class AutoHeightImageView extends ImageView {
    /** Width over height; 0 leaves the height to the layout. */
    private float mAspectRatio;

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            // The height is width over ratio, truncated: 600 px at 1.5 gives 400.
            setMeasuredDimension(width, (int) (width / mAspectRatio));
        }
    }
}
