/*
 * Turns raw touches on a LinearLayout into separate callbacks for single tap, double tap, long
 * press and vertical fling, each sent to its own optional listener with this layout as the view.
 * Every touch goes to one GestureDetector, whose inner listener reads the four listener fields and
 * calls whichever are set. The setters can be called at any time, and a null field simply silences
 * that gesture.
 */
package com.brarilin.framework.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DoubliClickLinearLayout extends LinearLayout {
    /**
     * Built as a field initializer, which runs after the LinearLayout super constructor returns,
     * so getContext() already holds the constructor's context.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new
            MyOnGestureListener());

    public DoubliClickLinearLayout(Context context) {
        this(context, null);
    }

    public DoubliClickLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubliClickLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hands every event to the detector and always returns true, which claims the gesture from
     * ACTION_DOWN onward so the detector sees the matching moves and up. super.onTouchEvent is
     * never called, and the detector's result is dropped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mLongOnclickListener != null) {
                mLongOnclickListener.onLongClick(DoubliClickLinearLayout.this);
            }
        }

        /**
         * Runs only after the double-tap timeout passes with no second tap, so a double tap
         * reports onDoubleClick alone and never a click as well.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mSingleOnclickListener != null) {
                mSingleOnclickListener.onClick(DoubliClickLinearLayout.this);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mDoubleOnclickListener != null) {
                mDoubleOnclickListener.onDoubleClick(DoubliClickLinearLayout.this);
            }
            return super.onDoubleTap(e);
        }

        /**
         * Only the sign of velocityY is checked. Screen y grows downward, so a positive value
         * reports Bottom, and zero or a negative value reports Top, even for a mostly sideways
         * fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (velocityY > 0) {
                if (mOnFlingListener != null) {
                    mOnFlingListener.onFling(DoubliClickLinearLayout.this, FlingDirect.Bottom);
                }
            } else {
                if (mOnFlingListener != null) {
                    mOnFlingListener.onFling(DoubliClickLinearLayout.this, FlingDirect.Top);
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private SingleOnclickListener mSingleOnclickListener;

    public void setSingleOnclickListener(SingleOnclickListener singleOnclickListener) {
        mSingleOnclickListener = singleOnclickListener;
    }

    public void setDoubleOnclickListener(DoubleOnclickListener doubleOnclickListener) {
        mDoubleOnclickListener = doubleOnclickListener;
    }

    public void setLongOnclickListener(LongOnclickListener longOnclickListener) {
        mLongOnclickListener = longOnclickListener;
    }

    private DoubleOnclickListener mDoubleOnclickListener;
    private LongOnclickListener mLongOnclickListener;

    public interface SingleOnclickListener {
        void onClick(View view);
    }

    public interface DoubleOnclickListener {
        void onDoubleClick(View view);
    }

    public interface LongOnclickListener {
        void onLongClick(View view);
    }

    public enum FlingDirect {
        Top, Bottom
    }

    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    private OnFlingListener mOnFlingListener;

    public interface OnFlingListener {
        void onFling(View view, FlingDirect flingDirect);
    }

}
