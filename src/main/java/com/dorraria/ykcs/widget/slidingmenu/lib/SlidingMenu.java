/*
 * Stacks two full-size frames, the menu holder beneath the content holder, and positions both
 * through translationX from a single offset that moveTo clamps between 0 and the menu width. Drags
 * and taps go through onInterceptTouchEvent and onTouchEvent, which move the offset while a drag
 * lasts and then settle it fully open or closed. Only settle flips the open state and calls the
 * listeners. Drawing adds the menu shade in drawChild and the content's edge shadow in
 * dispatchDraw, both computed from the same offset.
 */
package com.dorraria.ykcs.widget.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu behind the screen's content: the content slides right to show it (showMenu, or a drag when sliding
 * is enabled) and back (showContent), leaving behindOffset of itself in view. The menu follows the content at
 * behindScrollScale, is shaded by fadeDegree while closed, and a shadow runs down the content's left edge.
 */
public class SlidingMenu extends FrameLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** setTouchModeAbove: a drag from the content's left edge only, from anywhere, or none. */
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private boolean mSlidingEnabled = true;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mBehindScrollScale = 0.33f;
    private float mFadeDegree = 0.33f;
    private int mShadowWidth;
    private Drawable mShadow;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;
    private float mOffset;
    private boolean mOpen;
    /**
     * These hold the touch x and the offset at the down event; a drag moves the content by the
     * finger's travel from there.
     */
    private float mDownX, mDownOffset;
    private boolean mDragging;
    private final int mTouchSlop;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        // Before layout the width is 0, so this leaves the menu hidden and unshifted.
        moveTo(0);
    }

    public void setContent(View content) {
        mAbove.removeAllViews();
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        mTouchMode = mode;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return mOpen;
    }

    public void showMenu() {
        settle(true);
    }

    public void showContent() {
        settle(false);
    }


    /**
     * This is the distance the content travels to open: a 1000 px view with a 200 px behindOffset
     * gives 800, and it never goes below 0.
     */
    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void settle(boolean open) {
        // Jumps straight to the end position with no animation; listeners fire only when the open
        // state actually changes.
        moveTo(open ? menuWidth() : 0);
        if (open != mOpen) {
            mOpen = open;
            if (open && mOpenListener != null) {
                mOpenListener.onOpen();
            } else if (!open && mCloseListener != null) {
                mCloseListener.onClose();
            }
        }
    }

    private void moveTo(float offset) {
        mOffset = Math.max(0, Math.min(offset, menuWidth()));
        mAbove.setTranslationX(mOffset);
        float closed = menuWidth() == 0 ? 1 : 1 - mOffset / menuWidth();
        // The menu lags behind the content: at 800 px menu width, scale 0.33 and offset 400,
        // closed is 0.5 and the menu sits at about -132 px, reaching 0 when fully open.
        mBehind.setTranslationX(-closed * menuWidth() * mBehindScrollScale);
        mBehind.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applies the open or closed end for the new width, so an open menu stays fully open
        // after a resize.
        post(new Runnable() {
            @Override
            public void run() {
                moveTo(mOpen ? menuWidth() : 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop && mayDragFrom(mDownX)) {
                    mDragging = true;
                }
                break;
        }
        // While the menu is open, a down on the visible strip of content is taken from the
        // content's children, so the tap closes the menu in onTouchEvent rather than reaching
        // them.
        return mDragging || (mOpen && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= mOffset);
    }

    private boolean mayDragFrom(float x) {
        if (mOpen) {
            // When open, a drag may only start on the content strip, not on the menu.
            return x >= mOffset;
        }
        // When closed, a drag may start anywhere in FULLSCREEN mode or within 48 dp of the left
        // edge in MARGIN mode; TOUCHMODE_NONE gives no way to drag it open.
        return mTouchMode == TOUCHMODE_FULLSCREEN
                || (mTouchMode == TOUCHMODE_MARGIN && x < getResources().getDisplayMetrics().density * 48);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With sliding disabled, an open menu still takes touches, so a tap can close it.
        if (!mSlidingEnabled && !mOpen) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mSlidingEnabled) {
                    mDragging = mDragging || (Math.abs(ev.getX() - mDownX) > mTouchSlop && mayDragFrom(mDownX));
                    if (mDragging) {
                        moveTo(mDownOffset + ev.getX() - mDownX);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The menu opens past the halfway point: with an 800 px menu, letting go at
                    // 401 px opens it and at 400 closes it.
                    settle(mOffset > menuWidth() / 2f);
                } else if (mOpen) {
                    showContent();
                }
                mDragging = false;
                return true;
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == mBehind && mOffset > 0 && menuWidth() > 0) {
            // the menu shaded by fadeDegree, less as it opens
            float closed = 1 - mOffset / menuWidth();
            // At fadeDegree 0.33 and half open, alpha is 255 × 0.33 × 0.5, about 42; this is drawn
            // right after the menu and before the content, so only the menu is shaded.
            canvas.drawColor(Color.argb((int) (255 * mFadeDegree * closed), 0, 0, 0));
        }
        return more;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mShadowWidth > 0 && mOffset > 0) {
            // The shadow ends at the content's left edge and extends shadowWidth to its left, over
            // the menu.
            mShadow.setBounds((int) mOffset - mShadowWidth, 0, (int) mOffset, getHeight());
            mShadow.draw(canvas);
        }
    }
}
