/*
 * Turns vertical scroll changes of a WebView into two kinds of callbacks. For show and hide it
 * sums scroll deltas moving toward the next state change, calls onHide after scrolling down past
 * HIDE_THRESHOLD or onShow after scrolling up past it, and resets the sum at each switch.
 * Separately it compares the bottom of the visible area with a first recorded position and with
 * the scaled content height to report entering and leaving the top and bottom zones. The flags
 * controlsVisible, isTop and isBottom make each transition fire once until the opposite one
 * happens.
 */
package com.dorraria.ykcs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView  {
	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private OnScrolledCallBack mOnScrolledCallback;
	private OnScrolledTopBottomCallback mOnScrolledToTonAndBottomCallback;

	private boolean controlsVisible = true; // true代表显示，false代表隐藏悬浮控制栏
	private float HIDE_THRESHOLD = 20; // 滚动阈值
	private float TOPBOTTOM_THRESHOLD = 100;
	// webview的起始位置
	private float startHeight = 0;
	private boolean isTop = true;
	private boolean isBottom = false;

	public void setHideThreshold(float scrollThreshold) {
		this.HIDE_THRESHOLD = scrollThreshold;
	}

	public void setTopBottomThreshold(float scrollThreshold) {
		this.TOPBOTTOM_THRESHOLD = scrollThreshold;
	}

	// 监听webview向上滑动与向下滑动的距离
	float scrolledDistance = 0;

	/** webview的向上与向下滑动的事件监听 **/
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		/** 向下滑动隐藏 **/
		if (mOnScrolledCallback != null) {
			// Positive when the page scrolls down, negative when it scrolls up.
			int dy = t - oldt;
			// 当滚动距离大于HIDE_THRESHOLD阈值,并且控制栏处于显示状态
			if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
				// The threshold is tested before this event's delta is added, so the switch fires
				// on the event after the sum crosses it; with a threshold of 20, deltas of 15 and
				// then 10 reach 25 and onHide fires on the third event.
				mOnScrolledCallback.onHide();
				// 重置距离滚动的距离
				scrolledDistance = 0;
				controlsVisible = false;
				/** 向上滑动(显示) **/
			} else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
				// 重置距离滚动的距离
				mOnScrolledCallback.onShow();
				scrolledDistance = 0;
				controlsVisible = true;
			}
			// 朝能切换状态的方向滑动时累加距离
			if (controlsVisible && dy > 0 || (!controlsVisible && dy < 0)) {
				// Only deltas toward a change count, down while shown and up while hidden; deltas
				// the other way are skipped, not subtracted. The condition groups as each flag
				// test with its own sign test.
				scrolledDistance += dy;
			}
		}

		if (mOnScrolledToTonAndBottomCallback != null) {

			// The content height is in CSS pixels, so it is scaled to screen pixels to match
			// the view height and scroll offset.
			float totalHeight = getContentHeight() * getScale();
			// The bottom edge of the visible area in content pixels; with a baseline of 800 and
			// threshold 100 the top zone is below 900, and with a total height of 3000 the bottom
			// zone is above 2900.
			float currentHeight = getHeight() + getScrollY();
			// 设置初始位置
			if (startHeight == 0) {
				// Recorded on the first event handled here and never updated afterwards, so every
				// top-zone test is measured from this baseline.
				startHeight = currentHeight;
			}

			/** 小于滚动阈值并且不是处于顶部状态,向下移动滑动(可视窗口+实际滑动距离)-初始距离<滚动阈值,当前状态不是处于顶部位置。调用响应的监听器 **/
			if ((currentHeight < (startHeight + TOPBOTTOM_THRESHOLD) && !isTop)) {
				// 设置顶部状态为true
				isTop = true;
				isBottom = false;
				// 调用响应的监听器
				mOnScrolledToTonAndBottomCallback.onScrollTop();
			}

			// 大于滚动阈值并且在顶部,((可视窗口+滚动的距离)-初始向下的移动的顶部距离)>滚动阈值,并且处于顶部的时候滑动调用响应的监听器
			if (currentHeight > (startHeight + TOPBOTTOM_THRESHOLD) && isTop) {
				// Leaving the top zone fires only once, while isTop is still true.
				isTop = false;
				mOnScrolledToTonAndBottomCallback.onScrollOutTop();
			}
			// 接近底部并且不是处于底部状态,修改本身状态
			if (currentHeight > (totalHeight -
					TOPBOTTOM_THRESHOLD) && !isBottom) {
				// Entering the bottom zone also clears isTop, so a later return to the top zone
				// can fire onScrollTop again.
				isBottom = true;
				isTop = false;
				// 调用响应的监听器
				mOnScrolledToTonAndBottomCallback.onScrollBottom();
			}
			// 离开底部区域并且处于底部状态
			if (currentHeight < (totalHeight -
					TOPBOTTOM_THRESHOLD) && isBottom) {
				isBottom = false;
				mOnScrolledToTonAndBottomCallback.onScrollOutBottom();

			}

		}

	}

	/** 设置显示与隐藏的回调 **/
	public void setOnScrolledCallBack(OnScrolledCallBack onScrolledCallBack) {
		this.mOnScrolledCallback = onScrolledCallBack;
	}

	/** 顶部与底部的接口 **/
	public void setOnScrolledTopBottomCallback(OnScrolledTopBottomCallback onScrolledUpAndDownCallback) {
		this.mOnScrolledToTonAndBottomCallback = onScrolledUpAndDownCallback;
	}

	/** 滑动时显示与隐藏的回调 **/
	public interface OnScrolledCallBack {
		void onHide();

		void onShow();
	}

	/** 顶部与底部的接口 **/
	public interface OnScrolledTopBottomCallback {
		void onScrollTop();

		void onScrollBottom();

		void onScrollOutTop();

		void onScrollOutBottom();


	}
}
