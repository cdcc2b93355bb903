/*
 * Connects MyMessageFragment to its layout. The constructor looks up the recycler view and the
 * refresh layout in the given root view and assigns them to the fragment's fields. unbind clears
 * those fields and the stored target.
 */
package com.dorraria.ykcs.business.mine.mymessage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class MyMessageFragment_ViewBinding implements Unbinder {
    private MyMessageFragment target;

    @UiThread
    public MyMessageFragment_ViewBinding(MyMessageFragment target, View source) {
        this.target = target;

        target.mMyMessageVrv = Utils.findRequiredViewAsType(source, R.id.my_message_vrv, "field 'mMyMessageVrv'", VRecyclerView.class);
        target.mMyMessageSrv = Utils.findRequiredViewAsType(source, R.id.my_message_srv, "field 'mMyMessageSrv'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMessageFragment target = this.target;
        // A second call finds the target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyMessageVrv = null;
        target.mMyMessageSrv = null;
    }
}
