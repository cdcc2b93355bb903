/*
 * Binds SplashActivity's views: the constructors look up each view by id, under the decor view or
 * a given root, and assign it to the activity's field. They attach debounced click listeners to
 * the image and the time text, both routed to onViewClicked, and keep those two views so their
 * listeners can be removed later. unbind clears all five bound fields and both listeners, and it
 * can run only once; a second call throws IllegalStateException.
 */
package com.dorraria.ykcs.business.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View viewSplashIv;
    private View viewSplashTvTime;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Searches from the window's decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.splash_iv, "field 'mSplashIv' and method 'onViewClicked'");
        target.mSplashIv = Utils.castView(view, R.id.splash_iv, "field 'mSplashIv'", ImageView.class);
        viewSplashIv = view;
        // Debouncing drops repeat clicks that arrive before the main thread re-enables clicks, so
        // a quick double tap on skip calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.splash_tv_time, "field 'mSplashTvTime' and method 'onViewClicked'");
        target.mSplashTvTime = Utils.castView(view, R.id.splash_tv_time, "field 'mSplashTvTime'", TextView.class);
        viewSplashTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSplashRl = Utils.findRequiredViewAsType(source, R.id.splash_rl, "field 'mSplashRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Nulling target first makes any repeated unbind fail here instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityBaseContainer = null;
        target.mContentContainer = null;
        target.mSplashIv = null;
        target.mSplashTvTime = null;
        target.mSplashRl = null;

        viewSplashIv.setOnClickListener(null);
        viewSplashIv = null;
        viewSplashTvTime.setOnClickListener(null);
        viewSplashTvTime = null;
    }
}
