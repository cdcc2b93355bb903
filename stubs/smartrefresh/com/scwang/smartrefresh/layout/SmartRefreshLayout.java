// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// a ViewGroup around one content view. Pulling the content down at its top shows the header and,
// when released past the header's height, refreshes; pulling it up at its end shows the footer and
// loads more. The listeners are called and the caller ends each with finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Follows the pull only through its own touch handling and a view-tree scroll listener; unlike the
 * library's layout, it implements none of the nested-scrolling parent or child interfaces.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int ANIMATION_MS = 250;
    /** How long the spinner keeps turning when nobody listens for a refresh or load. */
    private static final int UNHANDLED_MS = 1000;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight = DensityUtil.dp2px(80);
    private int mFooterHeight = DensityUtil.dp2px(60);
    /** Percent of the finger's travel that the content follows. */
    private float mDragRate = 50;
    private int[] mPrimaryColors;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mEnableOverScroll = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    /** Offset of the content: > 0 pulled down (header shows), < 0 pulled up (footer shows). */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullDown;
    private boolean mAutoRefreshPending;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Content scrolled to its end: load more without a pull.
            if (mEnableAutoLoadMore && canLoadMore() && mLoadMoreListener != null && mState == RefreshState.None
                    && !mDragging && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children -------------------------------------------------------------------------

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isPart(mHeader, child) || isPart(mFooter, child)) {
            return;
        }
        if (child instanceof RefreshHeader && mHeader == null) {
            mHeader = (RefreshHeader) child;
            applyColors(mHeader);
        } else if (child instanceof RefreshFooter && mFooter == null) {
            mFooter = (RefreshFooter) child;
            applyColors(mFooter);
            mFooter.setNoMoreData(mNoMoreData);
        } else if (mContent == null) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) mContent = null;
        if (isPart(mHeader, child)) mHeader = null;
        if (isPart(mFooter, child)) mFooter = null;
    }

    private static boolean isPart(RefreshInternal part, View child) {
        return part != null && part.getView() == child;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no default creator set, this stub leaves the layout without a header, and likewise
        // without a footer below; the library instead falls back to a built-in header and footer.
        if (mHeader == null && sHeaderCreator != null) {
            RefreshHeader header = sHeaderCreator.createRefreshHeader(getContext(), this);
            mHeader = header;
            addView(header.getView(), 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            applyColors(header);
        }
        if (mFooter == null && sFooterCreator != null) {
            RefreshFooter footer = sFooterCreator.createRefreshFooter(getContext(), this);
            mFooter = footer;
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            applyColors(footer);
            footer.setNoMoreData(mNoMoreData);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- measure and layout ---------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width += mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        int innerWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mHeader != null) {
            mHeader.getView().measure(innerWidth, MeasureSpec.makeMeasureSpec(partHeight(mHeader, mHeaderHeight, mSpinner), MeasureSpec.EXACTLY));
        }
        if (mFooter != null) {
            mFooter.getView().measure(innerWidth, MeasureSpec.makeMeasureSpec(partHeight(mFooter, mFooterHeight, -mSpinner), MeasureSpec.EXACTLY));
        }
    }

    private static int partHeight(RefreshInternal part, int height, int pulled) {
        return part.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(pulled, 0) : height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + mSpinner;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View v = mHeader.getView();
            int hb = top + Math.max(mSpinner, 0);
            v.layout(left, hb - v.getMeasuredHeight(), left + v.getMeasuredWidth(), hb);
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            int ft = bottom + Math.min(mSpinner, 0);
            v.layout(left, ft, left + v.getMeasuredWidth(), ft + v.getMeasuredHeight());
        }
    }

    // ---- dragging -------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                } else {
                    // The rate is divided by 100, so here it is a percent with a default of 50;
                    // the library takes a ratio such as 0.5, and passing 0.5 to this stub makes
                    // the content follow only a two-hundredth of the finger's travel (a 200 px
                    // move gives 1 px).
                    int spinner = (int) ((ev.getY() - mTouchY) * mDragRate / 100f);
                    moveSpinner(mPullDown ? Math.max(spinner, 0) : Math.min(spinner, 0));
                    updateDragState();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(float y) {
        float dy = y - mTouchY;
        if (mDragging || !isEnabled() || mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        boolean down = dy > 0;
        boolean allowed = down ? (mEnableRefresh || mEnableOverScroll) : (mEnableLoadMore || mEnableOverScroll);
        if (allowed && (mContent == null || !mContent.canScrollVertically(down ? -1 : 1))) {
            cancelAnimation();
            mDragging = true;
            mPullDown = down;
            mTouchY = y;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void updateDragState() {
        if (mSpinner > 0 && mEnableRefresh) {
            setState(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (mSpinner < 0 && canLoadMore()) {
            setState(-mSpinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData;
    }

    // ---- refresh and load more ------------------------------------------------------------

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finish(true, UNHANDLED_MS, true, null);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finish(false, UNHANDLED_MS, true, null);
        }
    }

    private boolean isBusy() {
        return mDragging || mState == RefreshState.Refreshing || mState == RefreshState.Loading;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Refreshes as if pulled, after delayed ms; false when a refresh or load is running. */
    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || mAutoRefreshPending || isBusy()) {
            return false;
        }
        mAutoRefreshPending = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAutoRefreshPending = false;
                if (!isBusy()) {
                    cancelAnimation();
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finish(true, 0, true, null);
    }

    public RefreshLayout finishRefresh(boolean success) {
        return finish(true, 0, success, null);
    }

    public RefreshLayout finishLoadMore() {
        return finish(false, 0, true, null);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finish(false, 0, success, null);
    }

    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        return finish(false, delayed, success, noMoreData);
    }

    private RefreshLayout finish(final boolean refresh, int delayed, final boolean success, final Boolean noMoreData) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData != null) {
                    setNoMoreData(noMoreData);
                }
                RefreshState running = refresh ? RefreshState.Refreshing : RefreshState.Loading;
                if (mState != running) {
                    return;
                }
                RefreshInternal part = refresh ? mHeader : mFooter;
                int shown = part == null ? 0 : part.onFinish(SmartRefreshLayout.this, success);
                final RefreshState finished = refresh ? RefreshState.RefreshFinish : RefreshState.LoadFinish;
                setState(finished);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState != finished) return;
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                if (mState == finished) setState(RefreshState.None);
                            }
                        });
                    }
                }, shown);
            }
        }, delayed);
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    private void setState(RefreshState state) {
        if (state == mState) return;
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mHeader != null) mHeader.onMoving(Math.max(spinner, 0), mHeaderHeight);
        if (mFooter != null) mFooter.onMoving(Math.max(-spinner, 0), mFooterHeight);
        requestLayout();
        invalidate();
    }

    private void animateSpinner(int to, final Runnable end) {
        cancelAnimation();
        if (mSpinner == to) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    // ---- RefreshLayout --------------------------------------------------------------------

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(int heightDp) {
        mHeaderHeight = DensityUtil.dp2px(heightDp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(@ColorRes int... primaryColorId) {
        return setPrimaryColorsId(primaryColorId);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        applyColors(mHeader);
        applyColors(mFooter);
        return this;
    }

    private void applyColors(RefreshInternal part) {
        if (part != null && mPrimaryColors != null) {
            part.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScroll(boolean enabled) {
        mEnableOverScroll = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Turns loading more on, unless setEnableLoadMore has decided it. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
