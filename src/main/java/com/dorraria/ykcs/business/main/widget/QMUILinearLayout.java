package com.dorraria.ykcs.business.main.widget;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A LinearLayout with rounded corners and a drop shadow (the search boxes and publish buttons).
 */
public class QMUILinearLayout extends LinearLayout {

    private int radius;

    public QMUILinearLayout(Context context) {
        super(context);
    }

    public QMUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds the corners by radius and casts a shadow of the given elevation, darkened by
     * shadowAlpha (0..1).
     */
    public void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha) {
        this.radius = radius;
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), QMUILinearLayout.this.radius);
                    outline.setAlpha(shadowAlpha);
                }
            });
            setClipToOutline(radius > 0);
            setElevation(shadowElevation);
            invalidateOutline();
        }
    }
}
