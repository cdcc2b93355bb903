// Stand-in for Android-PickerView (com.bigkoo:pickerview, not served): a vertical wheel of text
// items. Dragging or flinging turns it, it comes to rest with one item between the two lines,
// tapping an item above or below turns it there, and the listener is told the resting index.
// A cyclic wheel wraps around at its ends.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int IDLE = 0;
    private static final int FLING = 1;
    private static final int SETTLE = 2;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final int mItemHeight;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocity;
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    /** Item i sits between the lines when mScrollY == i * mItemHeight. */
    private float mScrollY;
    private float mLastY;
    private float mDownY;
    private int mScrollState = IDLE;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size, the text colours and the divider colour are fixed here, and attrs goes
        // only to View, unlike the library's WheelView, which reads these from the layout's styled
        // attributes.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize * 0.9f);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
    }

    public final void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        mScrollState = IDLE;
        mScrollY = index(Math.round(mScrollY / mItemHeight)) * (float) mItemHeight;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return mAdapter;
    }

    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Shows the item without telling the listener; an index past the end shows the last item. */
    public final void setCurrentItem(int currentItem) {
        mScroller.forceFinished(true);
        mScrollState = IDLE;
        mScrollY = clamp(currentItem) * (float) mItemHeight;
        invalidate();
    }

    public final int getCurrentItem() {
        return index(Math.round(mScrollY / mItemHeight));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clamp(int i) {
        return Math.max(0, Math.min(i, count() - 1));
    }

    /** The adapter index an unbounded wheel position stands for. */
    private int index(int i) {
        int n = count();
        if (n == 0) return 0;
        return mCyclic ? ((i % n) + n) % n : clamp(i);
    }

    private String label(int i) {
        Object item = mAdapter.getItem(i);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < count(); i++) {
            textWidth = Math.max(textWidth, mCenterPaint.measureText(label(i)));
        }
        int width = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mDividerPaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mDividerPaint);
        int n = count();
        if (n == 0) {
            return;
        }
        int first = (int) Math.floor(mScrollY / mItemHeight);
        float frac = mScrollY - first * (float) mItemHeight;
        float x = getWidth() / 2f;
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int k = -reach; k <= reach; k++) {
            int i = first + k;
            if (!mCyclic && (i < 0 || i >= n)) {
                continue;
            }
            float y = centerY + k * mItemHeight - frac;
            float distance = Math.abs(y - centerY);
            Paint paint = distance < half ? mCenterPaint : mOuterPaint;
            int alpha = (int) (255 * Math.max(0f, 1f - distance / (centerY + mItemHeight)));
            paint.setAlpha(distance < half ? 255 : alpha);
            canvas.drawText(label(index(i)), x, y - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0 || !isEnabled()) {
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mScrollState = IDLE;
                mLastY = mDownY = y;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(mScrollY - (y - mLastY));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                float velocity = mVelocity.getYVelocity();
                if (Math.abs(y - mDownY) < mTouchSlop) {
                    int steps = Math.round((y - getHeight() / 2f) / mItemHeight);
                    settleTo(Math.round(mScrollY / mItemHeight) + steps);
                } else if (Math.abs(velocity) > mMinFling) {
                    int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = mCyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * mItemHeight;
                    mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, min, max);
                    startScrolling(FLING);
                } else {
                    settleTo(Math.round(mScrollY / mItemHeight));
                }
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(mScrollY / mItemHeight));
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocity() {
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    private void moveTo(float scrollY) {
        if (!mCyclic) {
            scrollY = Math.max(0, Math.min(scrollY, (count() - 1) * (float) mItemHeight));
        }
        mScrollY = scrollY;
        invalidate();
    }

    private void settleTo(int position) {
        if (!mCyclic) {
            position = clamp(position);
        }
        int start = Math.round(mScrollY);
        mScroller.startScroll(0, start, 0, position * mItemHeight - start, 250);
        startScrolling(SETTLE);
    }

    private void startScrolling(int state) {
        mScrollState = state;
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    /** One animation frame of a fling or settle; at rest the listener is told the index. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScrollState == IDLE) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                moveTo(mScroller.getCurrY());
                postOnAnimation(this);
            } else if (mScrollState == FLING) {
                settleTo(Math.round(mScrollY / mItemHeight));
            } else {
                mScrollState = IDLE;
                int selected = getCurrentItem();
                mScrollY = selected * (float) mItemHeight;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(selected);
                }
            }
        }
    };
}
