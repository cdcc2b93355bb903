/*
 * Binds three views from a source view into fields of a MyPenOrderFragment, then clears those
 * fields on unbind. The constructor must run first. After one unbind the binding keeps no target,
 * so a second unbind throws.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.R;

public class MyPenOrderFragment_ViewBinding implements Unbinder {
  private MyPenOrderFragment target;

  @UiThread
  public MyPenOrderFragment_ViewBinding(MyPenOrderFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the message that Butterknife's Utils reports when the id is
    // missing from the source view.
    target.myOrderVrv = Utils.findRequiredViewAsType(source, R.id.my_order_vrv, "field 'myOrderVrv'", VRecyclerView.class);
    target.reOrderTips = Utils.findRequiredViewAsType(source, R.id.re_order_tips, "field 'reOrderTips'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPenOrderFragment target = this.target;
    // A null target means unbind already ran, so calling it twice fails rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrderVrv = null;
    target.reOrderTips = null;
    target.line = null;
  }
}
