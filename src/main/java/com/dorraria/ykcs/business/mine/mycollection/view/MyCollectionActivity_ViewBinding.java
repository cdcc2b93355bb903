/*
 * Links MyCollectionActivity's mMyCollectVrv field to the my_collect_vrv view and clears it again.
 * The one-argument constructor searches the window's decor view. findRequiredViewAsType throws
 * when that id is missing or belongs to a view of another class. unbind may run only once: it
 * nulls target, so a second call throws IllegalStateException.
 */
package com.dorraria.ykcs.business.mine.mycollection.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.R;

public class MyCollectionActivity_ViewBinding implements Unbinder {
    private MyCollectionActivity target;

    @UiThread
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
        this.target = target;

        target.mMyCollectVrv = Utils.findRequiredViewAsType(source, R.id.my_collect_vrv, "field 'mMyCollectVrv'", VRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyCollectVrv = null;
    }
}
