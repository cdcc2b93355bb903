/*
 * Connects HomepageFragment's bound fields and its click handler to views in the inflated layout,
 * and later undoes this. The constructor looks up each required view by ID and casts it to the
 * field type. For the four clickable views it installs a listener that forwards to onViewClicked,
 * and it keeps those views so unbind can detach them. unbind clears the fragment reference, nulls
 * the fields and removes the listeners; a second call throws.
 */
package com.dorraria.ykcs.business.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.CustomRecyclerView;
import com.dorraria.ykcs.business.main.widget.QMUILinearLayout;

public class HomepageFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and also serves as the already-unbound flag.
     */
    private HomepageFragment target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewLlHint;
    private View viewEtTranslateResult;
    private View viewTvPublish;
    private View viewRlTranslateResultContainer;

    @UiThread
    public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
        this.target = target;

        View view;
        // A missing ID fails here; the description names the field and method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.ll_hint, "field 'llHint' and method 'onViewClicked'");
        target.llHint = Utils.castView(view, R.id.ll_hint, "field 'llHint'", QMUILinearLayout.class);
        viewLlHint = view;
        // Debounced, so a burst of taps reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_translate_result, "field 'etTranslateResult' and method 'onViewClicked'");
        target.etTranslateResult = Utils.castView(view, R.id.et_translate_result, "field 'etTranslateResult'", EditText.class);
        viewEtTranslateResult = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", ImageButton.class);
        viewTvPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_translate_result_container, "field 'rlTranslateResultContainer' and method 'onViewClicked'");
        target.rlTranslateResultContainer = Utils.castView(view, R.id.rl_translate_result_container, "field 'rlTranslateResultContainer'", RelativeLayout.class);
        viewRlTranslateResultContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views have no click binding, so they are looked up and cast in one step and
        // not kept.
        target.home_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'home_recyclerview'", CustomRecyclerView.class);
        target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
        target.publisLayout = Utils.findRequiredViewAsType(source, R.id.publis_layout, "field 'publisLayout'", QMUILinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomepageFragment target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field in the fragment is null until the next binding.
        target.llHint = null;
        target.etTranslateResult = null;
        target.tvPublish = null;
        target.rlTranslateResultContainer = null;
        target.home_recyclerview = null;
        target.refreshlayout = null;
        target.publisLayout = null;

        // Removing the listeners stops the views from holding a path back to the fragment.
        viewLlHint.setOnClickListener(null);
        viewLlHint = null;
        viewEtTranslateResult.setOnClickListener(null);
        viewEtTranslateResult = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
        viewRlTranslateResultContainer.setOnClickListener(null);
        viewRlTranslateResultContainer = null;
    }
}
