/*
 * Declares the settings of a pull-to-refresh container: drag rate, header height, colors, which
 * gestures are enabled, and the listeners for refresh and load-more. Every setter returns a
 * RefreshLayout, so calls can be chained on one instance.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout
{
	ViewGroup getLayout();

	/**
	 * The annotation limits the rate to the range 1 to 100, inclusive.
	 */
	RefreshLayout setDragRate(@FloatRange(from = 1, to = 100) float rate);

	RefreshLayout setHeaderHeight(int heightDp);

	/**
	 * Both color setters take any number of color resource ids as varargs.
	 */
	RefreshLayout setPrimaryColors(@ColorRes int ... primaryColorId);

	RefreshLayout setPrimaryColorsId(@ColorRes int ... primaryColorId);

	RefreshLayout setEnableRefresh(boolean enabled);

	RefreshLayout setEnableLoadMore(boolean enabled);

	RefreshLayout setEnableOverScroll(boolean enabled);

	RefreshLayout setEnableAutoLoadMore(boolean enabled);

	RefreshLayout setOnRefreshListener(OnRefreshListener listener);

	RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

	/**
	 * Takes one listener that handles both refresh and load-more events.
	 */
	RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
