/*
 * Fills and clears MyManuscriptActivity's recycler view and refresh layout fields, looking them up
 * by id in a given root view. Both are required, and unbind nulls both.
 */
package com.dorraria.ykcs.business.mine.mymanuscript.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class MyManuscriptActivity_ViewBinding implements Unbinder {
    private MyManuscriptActivity target;

    @UiThread
    public MyManuscriptActivity_ViewBinding(MyManuscriptActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyManuscriptActivity_ViewBinding(MyManuscriptActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout
        // mismatch fails while binding rather than later.
        target.mMyManuscriptVrv = Utils.findRequiredViewAsType(source, R.id.my_manuscript_vrv, "field 'mMyManuscriptVrv'", VRecyclerView.class);
        target.mMyManuscriptSrl = Utils.findRequiredViewAsType(source, R.id.my_manuscript_srl, "field 'mMyManuscriptSrl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyManuscriptActivity target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyManuscriptVrv = null;
        target.mMyManuscriptSrl = null;
    }
}
