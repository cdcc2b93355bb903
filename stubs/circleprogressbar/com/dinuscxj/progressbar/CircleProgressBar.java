// Stand-in for CircleProgressBar 1.x (com.dinuscxj:circleprogressbar, not served): a ProgressBar
// drawn as a ring whose arc grows clockwise from the top with progress/max, with the formatter's
// text (by default the percentage) in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import java.util.Locale;

/**
 * Hands its XML attributes only to ProgressBar, unlike the library's bar, which reads its own
 * attributes for style, colours, stroke width and text size. Here the ring is always a 4dp grey
 * track with a round-capped blue arc and 14sp blue text. It measures as 60dp square unless the
 * parent's spec says otherwise.
 */
public class CircleProgressBar extends ProgressBar {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ProgressFormatter mFormatter = new ProgressFormatter() {
        @Override
        public CharSequence format(int progress, int max) {
            return String.format(Locale.US, "%d%%", max <= 0 ? 0 : (int) (progress * 100f / max));
        }
    };

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(0xFFE0E0E0);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF1E88E5);
        mTextPaint.setColor(0xFF1E88E5);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        mFormatter = formatter;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float inset = mRingPaint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - side / 2f + inset, cy - side / 2f + inset, cx + side / 2f - inset, cy + side / 2f - inset);
        canvas.drawOval(mOval, mRingPaint);
        int max = getMax();
        float sweep = max <= 0 ? 0 : 360f * getProgress() / max;
        canvas.drawArc(mOval, -90f, sweep, false, mArcPaint);
        if (mFormatter != null) {
            CharSequence text = mFormatter.format(getProgress(), max);
            if (text != null) {
                canvas.drawText(text.toString(), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            }
        }
    }
}
