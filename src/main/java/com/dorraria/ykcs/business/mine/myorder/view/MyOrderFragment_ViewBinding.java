/*
 * Connects MyOrderFragment's two annotated view fields to views found by id in a given root view,
 * and clears them again on unbind. A required view that is missing or of the wrong type fails in
 * the constructor.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
  private MyOrderFragment target;

  @UiThread
  public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
    this.target = target;

    target.mMyOrderVrv = Utils.findRequiredViewAsType(source, R.id.my_order_vrv, "field 'mMyOrderVrv'", VRecyclerView.class);
    target.mMyOrderSrl = Utils.findRequiredViewAsType(source, R.id.my_order_srl, "field 'mMyOrderSrl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderFragment target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyOrderVrv = null;
    target.mMyOrderSrl = null;
  }
}
