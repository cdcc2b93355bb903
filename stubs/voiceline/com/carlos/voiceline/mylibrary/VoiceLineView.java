// Stand-in for carlos VoiceLineView (no Maven coordinates): a sound-level view. setVolume gives the
// current loudness (0..7 here) and the view draws a row of bars that rise with it, moving along
// like a wave while it is visible; without new volume the bars settle back down.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class VoiceLineView extends View {
    private static final int BARS = 24;
    private static final float MAX_VOLUME = 7f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mLevels = new float[BARS];
    private float mVolume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFF1E88E5);
    }

    /** The loudness now, 0 (silence) to 7. */
    public void setVolume(int volume) {
        mVolume = Math.max(0f, Math.min(volume, MAX_VOLUME)) / MAX_VOLUME;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The newest level enters at the right and the older ones move left, so the bars ripple.
        System.arraycopy(mLevels, 1, mLevels, 0, BARS - 1);
        mLevels[BARS - 1] = mVolume;
        mVolume *= 0.8f;
        float slot = getWidth() / (float) BARS;
        float barWidth = slot * 0.5f;
        float centerY = getHeight() / 2f;
        float minHalf = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        boolean moving = false;
        for (int i = 0; i < BARS; i++) {
            float half = Math.max(minHalf, mLevels[i] * getHeight() / 2f);
            float x = slot * i + (slot - barWidth) / 2f;
            canvas.drawRect(x, centerY - half, x + barWidth, centerY + half, mPaint);
            moving |= mLevels[i] > 0.01f;
        }
        if (moving && getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
