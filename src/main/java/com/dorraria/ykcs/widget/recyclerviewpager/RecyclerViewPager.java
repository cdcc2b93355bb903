/*
 * A RecyclerView that a PagerSnapHelper snaps to one item at a time. Once scrolling stops, it
 * reports the item it settled on to each listener, but only when that position has changed.
 */
package com.dorraria.ykcs.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次翻一页的 RecyclerView：滑动停下时对齐到一张卡片，并报告页码变化
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    /**
     * Holds the last reported position, starting at 0, so settling on item 0 first reports
     * nothing.
     */
    private int mPosition;

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View snapped = mSnapHelper.findSnapView(getLayoutManager());
            int position = snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
            // Moving from item 0 to 2 calls every listener, in the order added, with (0, 2);
            // settling back on the same item calls none.
            if (position != NO_POSITION && position != mPosition) {
                int old = mPosition;
                mPosition = position;
                for (OnPageChangedListener listener : mListeners) {
                    listener.OnPageChanged(old, position);
                }
            }
        }
    }
}
