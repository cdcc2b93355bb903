/*
 * Fills and clears MyFansActivity's recycler view field by looking the view up under my_fans_vrv
 * in a given root view.
 */
package com.dorraria.ykcs.business.mine.myfans.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.R;

public class MyFansActivity_ViewBinding implements Unbinder {
    private MyFansActivity target;

    @UiThread
    public MyFansActivity_ViewBinding(MyFansActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has that id or it is not a VRecyclerView, so a
        // layout mismatch fails at bind time.
        target.mMyFansVrv = Utils.findRequiredViewAsType(source, R.id.my_fans_vrv, "field 'mMyFansVrv'", VRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFansActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyFansVrv = null;
    }
}
