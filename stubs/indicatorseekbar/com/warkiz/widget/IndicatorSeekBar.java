// Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar, not served): a
// horizontal seek bar from 0 to max. When user seeking is allowed, touching or dragging it moves
// the thumb, shows the progress above the thumb and tells the listener; code may set progress and
// max at any time (progress is kept within 0..max).
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands its XML attributes only to View, unlike the library's seek bar, which reads its own
 * attributes for max, progress, ticks, colours and indicator. Here the range always starts at 0
 * and there are no tick marks. While a finger is down, the progress shows as plain text above the
 * thumb rather than in the library's indicator bubble.
 */
public class IndicatorSeekBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private float mMax = 100;
    private float mProgress;
    private boolean mUserSeekAble = true;
    private boolean mTracking;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbRadius = dp(7);
        mTrackHeight = dp(2);
        mTrackPaint.setColor(0xFFD7D7D7);
        mProgressPaint.setColor(0xFF1E88E5);
        mTextPaint.setColor(0xFF1E88E5);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getMax() {
        return Math.round(mMax);
    }

    public void setMax(int max) {
        setMax((float) max);
    }

    public synchronized void setMax(float max) {
        mMax = Math.max(0f, max);
        if (mProgress > mMax) {
            changeProgress(mMax, false);
        }
        invalidate();
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public synchronized void setProgress(float progress) {
        changeProgress(progress, false);
    }

    public void setUserSeekAble(boolean seekAble) {
        mUserSeekAble = seekAble;
    }

    public boolean getUserSeekAble() {
        return mUserSeekAble;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    private void changeProgress(float progress, boolean fromUser) {
        progress = Math.max(0f, Math.min(progress, mMax));
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        invalidate();
        if (mListener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = mProgress;
            params.fromUser = fromUser;
            mListener.onSeeking(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        int height = (int) (mThumbRadius * 2 + textHeight + dp(4)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        float thumbX = left + (right - left) * (mMax <= 0 ? 0 : mProgress / mMax);
        canvas.drawRect(left, y - mTrackHeight / 2, right, y + mTrackHeight / 2, mTrackPaint);
        canvas.drawRect(left, y - mTrackHeight / 2, thumbX, y + mTrackHeight / 2, mProgressPaint);
        canvas.drawCircle(thumbX, y, mThumbRadius, mProgressPaint);
        if (mTracking) {
            canvas.drawText(String.valueOf(getProgress()), thumbX, y - mThumbRadius - dp(4) - mTextPaint.descent(), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mUserSeekAble || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onStartTrackingTouch(this);
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    invalidate();
                    if (mListener != null) mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        changeProgress(fraction * mMax, true);
        invalidate();
    }
}
