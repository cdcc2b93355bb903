/*
 * Gives a RelativeLayout separate single-tap, double-tap and long-press callbacks by routing every
 * touch through one GestureDetector, whose inner listener calls whichever of the three listener
 * fields is set. Each callback receives this layout as its view. A null field silences that
 * gesture, and the setters may run at any time.
 */
package com.brarilin.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DoubliClickRelativeLayout extends RelativeLayout {
    /**
     * The field initializer runs after the super constructor, so getContext() is already set when
     * the detector is built.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(),new MyOnGestureListener());
    public DoubliClickRelativeLayout(Context context) {
        this(context,null);
    }

    public DoubliClickRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DoubliClickRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always returns true so the layout keeps receiving the gesture after ACTION_DOWN. The
     * detector's result is ignored, and RelativeLayout's own touch handling is skipped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Adds nothing beyond the RelativeLayout drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Return values from these handlers reach only the detector, because onTouchEvent discards the
     * detector's result.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mLongOnclickListener != null) {
                mLongOnclickListener.onLongClick(DoubliClickRelativeLayout.this);
            }
        }

        /**
         * Waits out the double-tap timeout, so a double tap never also reports a single click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mSingleOnclickListener != null) {
                mSingleOnclickListener.onClick(DoubliClickRelativeLayout.this);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mDoubleOnclickListener != null) {
                mDoubleOnclickListener.onDoubleClick(DoubliClickRelativeLayout.this);
            }
            return super.onDoubleTap(e);
        }
    }

    private SingleOnclickListener mSingleOnclickListener;
    public void setSingleOnclickListener(SingleOnclickListener singleOnclickListener){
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
    public interface SingleOnclickListener{
        void onClick(View view);
    }

    public interface DoubleOnclickListener {
        void onDoubleClick(View view);
    }
    public interface LongOnclickListener {
        void onLongClick(View view);
    }
}
