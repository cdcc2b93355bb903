// Stand-in for WaveSideBar 1.3 (com.gjiazhe:wavesidebar, not served): a column of index letters
// (A-Z, #) along the right edge. Touching or sliding over it tells the listener each letter
// reached; while touched the letters near the finger bulge out and a bubble shows the letter.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {
    /**
     * The letters are fixed in this stub, unlike WaveSideBar, whose setIndexItems can replace
     * them.
     */
    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mColumnWidth;
    private final float mBubbleRadius;
    private final int mTextColor = 0xFF969696;
    private final int mSelectedColor = 0xFF1E88E5;
    private OnSelectIndexItemListener mListener;
    private int mCurrent = -1;
    private float mTouchY;
    private boolean mTouching;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet is only handed on to View in this stub, so the letters' look is fixed here,
     * unlike WaveSideBar, which reads its own XML attributes from it.
     */
    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = textSize * 1.5f;
        mColumnWidth = textSize * 2.5f;
        mBubbleRadius = textSize * 2f;
        mBubblePaint.setColor(mSelectedColor);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    private float top() {
        return (getHeight() - mItemHeight * INDEX_ITEMS.length) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnX = getWidth() - getPaddingRight() - mColumnWidth / 2f;
        float top = top();
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            float y = top + mItemHeight * (i + 0.5f);
            float shift = 0f;
            if (mTouching) {
                float distance = Math.abs(y - mTouchY) / (mItemHeight * 3f);
                shift = distance < 1f ? (float) Math.cos(distance * Math.PI / 2) * mColumnWidth : 0f;
            }
            mTextPaint.setColor(i == mCurrent && mTouching ? mSelectedColor : mTextColor);
            canvas.drawText(INDEX_ITEMS[i], columnX - shift, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        }
        if (mTouching && mCurrent >= 0) {
            float bubbleX = columnX - mColumnWidth * 2f - mBubbleRadius;
            canvas.drawCircle(bubbleX, mTouchY, mBubbleRadius, mBubblePaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(INDEX_ITEMS[mCurrent], bubbleX, mTouchY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the letter column answers; touches beside it go to the views underneath.
                if (event.getX() < getWidth() - getPaddingRight() - mColumnWidth) {
                    return false;
                }
                mTouching = true;
                mCurrent = -1;
                select(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                select(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void select(float y) {
        mTouchY = y;
        int index = (int) Math.floor((y - top()) / mItemHeight);
        index = Math.max(0, Math.min(index, INDEX_ITEMS.length - 1));
        if (index != mCurrent) {
            mCurrent = index;
            if (mListener != null) {
                mListener.onSelectIndexItem(INDEX_ITEMS[index]);
            }
        }
        invalidate();
    }
}
