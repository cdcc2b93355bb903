// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// the classic load-more footer, a spinner and a line of text that follows the layout's state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Shows only a progress bar and a title, with fixed texts; the library's classic footer also has
 * an arrow image and reads its texts, sizes and colours from layout attributes, which this
 * constructor only hands to the superclass.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private static final String PULLING = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISH = "加载完成";
    private static final String FAILED = "加载失败";
    private static final String NOTHING = "没有更多数据了";

    private final TextView mTitle;
    private final ProgressBar mProgress;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        int size = DensityUtil.dp2px(20);
        addView(mProgress, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setText(PULLING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dp2px(10);
        addView(mTitle, lp);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    /** colors[0] is the background, colors[1] the text. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitle.setTextColor(colors[1]);
    }

    @Override
    public void onMoving(int offset, int height) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) return;
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitle.setText(PULLING);
                mProgress.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                mTitle.setText(RELEASE);
                break;
            case Loading:
                mTitle.setText(LOADING);
                mProgress.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgress.setVisibility(GONE);
        if (!mNoMoreData) {
            mTitle.setText(success ? FINISH : FAILED);
        }
        return 300;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgress.setVisibility(GONE);
            mTitle.setText(noMoreData ? NOTHING : PULLING);
        }
        return true;
    }
}
