/*
 * Clips the drawn image to a rounded rectangle the size of the view. The path is rebuilt on every
 * draw so it follows size changes, and the path and rect fields are reused between draws rather
 * than created each frame.
 */
package com.dorraria.ykcs.business.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (job pictures in the job list).
 */
public class RadiusImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed corner radius of 4dp converted to pixels, for example 12 px at density 3.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after limits the clip to this image, leaving later
        // drawing on the canvas unclipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
