/*
 * Connects the fragment's three bound fields to their layout views and routes clicks on the tips
 * icon to onViewClicked. On unbind it clears those fields and the listener.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class TaskListFragment_ViewBinding implements Unbinder {
	private TaskListFragment target;

	private View ivTipsView;

	@UiThread
	public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
		this.target = target;

		View view;
		target.mTaskContentVrv = Utils.findRequiredViewAsType(source, R.id.task_content_vrv, "field 'mTaskContentVrv'", VRecyclerView.class);
		target.mTaskContentSrl = Utils.findRequiredViewAsType(source, R.id.task_content_srl, "field 'mTaskContentSrl'", SmartRefreshLayout.class);
		// One lookup serves both the ivTips field and the click handler, and the view is kept so
		// unbind can detach its listener.
		view = Utils.findRequiredView(source, R.id.iv_tips, "field 'ivTips' and method 'onViewClicked'");
		target.ivTips = Utils.castView(view, R.id.iv_tips, "field 'ivTips'", ImageView.class);
		ivTipsView = view;
		// The debouncing listener drops clicks that follow another too closely, so a double tap
		// acts once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TaskListFragment target = this.target;
		// A second unbind throws instead of passing silently, because the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTaskContentVrv = null;
		target.mTaskContentSrl = null;
		target.ivTips = null;

		// The listener captures the fragment, so removing it drops the view's reference to that
		// fragment.
		ivTipsView.setOnClickListener(null);
		ivTipsView = null;
	}
}
