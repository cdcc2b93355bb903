/*
 * Connects RewardQuestionFragment to its inflated layout: looks up four views by id, stores two of
 * them in the fragment's Button fields, and routes clicks from all four to onViewClicked. The
 * constructor does all the wiring and keeps each view so that unbind can detach its listener
 * later. unbind may run only once, because it nulls target and a repeat call throws.
 */
package com.dorraria.ykcs.business.association;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class RewardQuestionFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private RewardQuestionFragment target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View watchActivityView;
    private View watchPlaybackActivityView;
    private View audioActivityView;
    private View audioPlaybackActivityView;

    @UiThread
    public RewardQuestionFragment_ViewBinding(final RewardQuestionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description text if the id is missing from source.
        view = Utils.findRequiredView(source, R.id.WatchActivity, "field 'WatchActivity' and method 'onViewClicked'");
        // castView checks that the found view is a Button before it is assigned to the fragment
        // field.
        target.WatchActivity = Utils.castView(view, R.id.WatchActivity, "field 'WatchActivity'", Button.class);
        watchActivityView = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.WatchPlaybackActivity, "field 'WatchPlaybackActivity' and method 'onViewClicked'");
        target.WatchPlaybackActivity = Utils.castView(view, R.id.WatchPlaybackActivity, "field 'WatchPlaybackActivity'", Button.class);
        watchPlaybackActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The audio buttons have no fragment field, so their description names only the method.
        view = Utils.findRequiredView(source, R.id.AudioActivity, "method 'onViewClicked'");
        audioActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.AudioPlaybackActivity, "method 'onViewClicked'");
        audioPlaybackActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardQuestionFragment target = this.target;
        // Guards against a second unbind, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.WatchActivity = null;
        target.WatchPlaybackActivity = null;

        // Removing the listeners drops their anonymous classes' reference to the fragment, so
        // views that outlive it no longer hold it.
        watchActivityView.setOnClickListener(null);
        watchActivityView = null;
        watchPlaybackActivityView.setOnClickListener(null);
        watchPlaybackActivityView = null;
        audioActivityView.setOnClickListener(null);
        audioActivityView = null;
        audioPlaybackActivityView.setOnClickListener(null);
        audioPlaybackActivityView = null;
    }
}
