/*
 * Looks up the tab layout and the pager in the activity's layout and assigns them to its fields.
 * unbind nulls both fields, and a second call throws. The one-argument constructor searches from
 * the window's decor view, so the content view must be set first.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorraria.ykcs.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
    target.mMyOrderXtab = Utils.findRequiredViewAsType(source, R.id.my_order_xtab, "field 'mMyOrderXtab'", XTabLayout.class);
    target.mMyOrderVp = Utils.findRequiredViewAsType(source, R.id.my_order_vp, "field 'mMyOrderVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // Calling unbind a second time ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyOrderXtab = null;
    target.mMyOrderVp = null;
  }
}
