// Stand-in for SmartRefreshHeader 1.1.x's WaterDropHeader (com.scwang.smartrefresh:SmartRefreshHeader,
// not served): a drop that stretches as the content is pulled down and turns into a spinning arc
// while the layout refreshes.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Draws the header from its own height only: while pulled, a drop joins a fixed top circle to a
 * bottom circle that shrinks as the header grows; while refreshing, a 270-degree arc turns 12
 * degrees each frame; after the refresh finishes, only the background is drawn.
 */
public class WaterDropHeader extends View implements RefreshHeader {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mArc = new RectF();
    private final int mRadius = DensityUtil.dp2px(15);
    private final int mPadding = DensityUtil.dp2px(8);
    private int mBackColor = Color.TRANSPARENT;
    private int mDropColor = Color.GRAY;
    private RefreshState mState = RefreshState.None;
    private int mAngle;

    public WaterDropHeader(Context context) {
        this(context, null);
    }

    public WaterDropHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    /** colors[0] is the background, colors[1] the drop. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) mBackColor = colors[0];
        if (colors.length > 1) mDropColor = colors[1];
        invalidate();
    }

    @Override
    public void onMoving(int offset, int height) {
        invalidate();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        mState = newState;
        invalidate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(mBackColor);
        mPaint.setColor(mDropColor);
        float cx = w / 2f;
        if (mState == RefreshState.Refreshing) {
            float cy = h / 2f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(DensityUtil.dp2px(3));
            mArc.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            canvas.drawArc(mArc, mAngle, 270, false, mPaint);
            mAngle = (mAngle + 12) % 360;
            postInvalidateOnAnimation();
            return;
        }
        if (mState == RefreshState.RefreshFinish || h < mPadding + mRadius) {
            return;
        }
        // The top circle stays; the bottom one follows the pull and shrinks as the drop stretches.
        float topY = mPadding + mRadius;
        // With radius 15dp and padding 8dp, topY is 23dp, so stretch reaches 1 at a height of
        // 106dp, where r is 6dp.
        float stretch = Math.min(1f, Math.max(0f, (h - 2f * topY) / (4f * mRadius)));
        float r = mRadius * (1f - 0.6f * stretch);
        float bottomY = Math.max(topY, h - mPadding - r);
        float midY = (topY + bottomY) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPath.reset();
        mPath.moveTo(cx - mRadius, topY);
        mPath.quadTo(cx - r, midY, cx - r, bottomY);
        mPath.lineTo(cx + r, bottomY);
        mPath.quadTo(cx + r, midY, cx + mRadius, topY);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        canvas.drawCircle(cx, topY, mRadius, mPaint);
        canvas.drawCircle(cx, bottomY, r, mPaint);
    }
}
