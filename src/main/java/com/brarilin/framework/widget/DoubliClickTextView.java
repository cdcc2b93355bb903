/*
 * Makes a TextView report single taps, double taps and long presses through three optional
 * listeners, each given this view. Every touch is fed to one GestureDetector, and its inner
 * listener calls whichever listener field is set at that moment.
 */
package com.brarilin.framework.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DoubliClickTextView extends TextView {
    /**
     * Created in a field initializer after the TextView super constructor, so getContext() is
     * valid here.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(),new MyOnGestureListener());

    public DoubliClickTextView(Context context) {
        this(context,null);
    }

    public DoubliClickTextView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DoubliClickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Consumes every event and never calls super.onTouchEvent, so TextView's own touch behaviour
     * does not run here. Returning true from ACTION_DOWN is what keeps the later events of the
     * gesture coming to the detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * Called by the detector while the finger is still down, once the long-press timeout
         * passes.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mLongOnclickListener != null) {
                mLongOnclickListener.onLongClick(DoubliClickTextView.this);
            }
        }

        /**
         * Fired only when no second tap follows within the double-tap timeout, so single and
         * double clicks never both fire for one double tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mSingleOnclickListener != null) {
                mSingleOnclickListener.onClick(DoubliClickTextView.this);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mDoubleOnclickListener != null) {
                mDoubleOnclickListener.onDoubleClick(DoubliClickTextView.this);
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
