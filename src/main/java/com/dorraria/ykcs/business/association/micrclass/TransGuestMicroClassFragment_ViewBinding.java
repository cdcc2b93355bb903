/*
 * Binds a TransGuestMicroClassFragment's layout views into its fields and routes clicks on three
 * image views to its onViewClicked method. The constructor looks up each required view in the
 * given source view, casts it to the field's type and assigns it. unbind later clears those fields
 * and detaches the listeners. The three clickable views are also kept here, because unbind still
 * needs them after the target's own fields are nulled. unbind may be called only once per binding.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;
import com.youth.banner.Banner;

public class TransGuestMicroClassFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
     * bindings were already cleared.
     */
    private TransGuestMicroClassFragment target;

    /**
     * Kept so unbind can remove the click listener set on this view; the next two fields serve the
     * same purpose for the other two clickable views.
     */
    private View view2131296976;
    private View view2131296939;
    private View view2131296941;

    @UiThread
    public TransGuestMicroClassFragment_ViewBinding(final TransGuestMicroClassFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the quoted field when the id is
        // missing or the view has another type, so every view bound here must exist in the layout.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.llLiveContainer = Utils.findRequiredViewAsType(source, R.id.ll_live_container, "field 'llLiveContainer'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvLiveHistory = Utils.findRequiredViewAsType(source, R.id.tv_live_history, "field 'tvLiveHistory'", TextView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        target.tv_will_live = Utils.findRequiredViewAsType(source, R.id.tv_will_live, "field 'tv_will_live'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The view is looked up once into a local so the same instance can be cast into the field,
        // remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_public, "field 'ivPublic' and method 'onViewClicked'");
        target.ivPublic = Utils.castView(view, R.id.iv_public, "field 'ivPublic'", ImageView.class);
        view2131296976 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, then passes the clicked view on so onViewClicked can tell the three sources
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_choice, "field 'ivChoice' and method 'onViewClicked'");
        target.ivChoice = Utils.castView(view, R.id.iv_choice, "field 'ivChoice'", ImageView.class);
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_coloum, "field 'ivColoum' and method 'onViewClicked'");
        target.ivColoum = Utils.castView(view, R.id.iv_coloum, "field 'ivColoum'", ImageView.class);
        view2131296941 = view;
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
        TransGuestMicroClassFragment target = this.target;
        // A second call fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding stops referring to the fragment, while the remaining steps
        // work through the local copy.
        this.target = null;

        target.banner = null;
        target.llLiveContainer = null;
        target.recyclerView = null;
        target.tvLiveHistory = null;
        target.tvAll = null;
        target.tv_will_live = null;
        target.refreshLayout = null;
        target.ivPublic = null;
        target.ivChoice = null;
        target.ivColoum = null;

        // Removing the listeners releases the anonymous listener objects, which capture the
        // fragment.
        view2131296976.setOnClickListener(null);
        view2131296976 = null;
        view2131296939.setOnClickListener(null);
        view2131296939 = null;
        view2131296941.setOnClickListener(null);
        view2131296941 = null;
    }
}
