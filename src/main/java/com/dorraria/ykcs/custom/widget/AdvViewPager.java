/*
 * Stores where each gesture lands. At the up event it calls the listener if the finger stayed
 * within the system touch slop on both axes.
 */
package com.dorraria.ykcs.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The pager of an advertising carousel: a tap (a touch that does not move) is reported as a single touch.
 */
public class AdvViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private OnSingleTouchListener mListener;
    private float mDownX, mDownY;

    public AdvViewPager(Context context) {
        super(context);
    }

    public AdvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // For example, with a slop of 16 px a finger lifted 5 px from where it landed is a
            // tap, while a 200 px swipe is not.
            if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                mListener.onSingleTouch();
            }
        }
        // Every event still goes to the pager, so swiping between pages keeps working while taps
        // are reported.
        return super.onTouchEvent(event);
    }
}
