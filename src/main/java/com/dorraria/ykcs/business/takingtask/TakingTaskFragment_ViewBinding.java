/*
 * Generated ButterKnife binding for TakingTaskFragment. The constructor finds the grid's
 * VRecyclerView in the content view and stores it in mTakingOrderVrv, throwing if the view is
 * missing or has another type. unbind() clears the field once and throws on a repeat call.
 */
package com.dorraria.ykcs.business.takingtask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.R;

public class TakingTaskFragment_ViewBinding implements Unbinder {
  private TakingTaskFragment target;

  @UiThread
  public TakingTaskFragment_ViewBinding(TakingTaskFragment target, View source) {
    this.target = target;

    target.mTakingOrderVrv = Utils.findRequiredViewAsType(source, R.id.taking_order_vrv, "field 'mTakingOrderVrv'", VRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakingTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakingOrderVrv = null;
  }
}
