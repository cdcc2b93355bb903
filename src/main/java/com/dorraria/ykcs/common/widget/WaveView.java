package com.dorraria.ykcs.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Shows the loudness of a running recording: each value given to addData becomes a bar, centred
 * on the middle line and scaled against setMax; the newest bar is on the right and the oldest
 * scroll out on the left. clear() empties it.
 */
public class WaveView extends View {
    private static final int BAR_DP = 3;
    private final LinkedList<Short> mData = new LinkedList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private short mMax = Short.MAX_VALUE;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#4A90E2"));
    }

    public void setMax(short max) {
        mMax = max > 0 ? max : 1;
        postInvalidate();
    }

    public void addData(short value) {
        synchronized (mData) {
            mData.addLast(value);
            int capacity = Math.max(1, getWidth() / barWidth());
            while (mData.size() > capacity) mData.removeFirst();
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (mData) {
            mData.clear();
        }
        postInvalidate();
    }

    private int barWidth() {
        return Math.max(2, (int) (BAR_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bar = barWidth();
        float middle = getHeight() / 2f;
        synchronized (mData) {
            int x = getWidth() - mData.size() * bar;
            for (short value : mData) {
                float half = Math.max(1f, Math.min(1f, Math.abs(value) / (float) mMax) * middle);
                canvas.drawRect(x, middle - half, x + bar - 1, middle + half, mPaint);
                x += bar;
            }
        }
    }
}
