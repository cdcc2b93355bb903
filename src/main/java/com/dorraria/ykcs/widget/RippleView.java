/*
 * A RelativeLayout that, on each enabled touch down, animates a translucent circle growing from
 * the touch point over 300 ms and draws it above its children. A new touch cancels the running
 * ripple and starts another from the new point.
 */
package com.dorraria.ykcs.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散水波纹的容器
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 300;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX, mY, mRadius;
    private ValueAnimator mAnimator;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x33000000);
        setWillNotDraw(false);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
            startRipple(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        mX = x;
        mY = y;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The radius grows until it reaches the farthest corner: in a 200 by 100 view, a touch at
        // (50, 30) ends at hypot(150, 70), about 165.
        float end = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        mAnimator = ValueAnimator.ofFloat(0, end).setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            // On the last frame the radius drops to 0, so the circle vanishes instead of staying
            // drawn.
            mRadius = animation.getAnimatedFraction() < 1 ? (float) animation.getAnimatedValue() : 0;
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
