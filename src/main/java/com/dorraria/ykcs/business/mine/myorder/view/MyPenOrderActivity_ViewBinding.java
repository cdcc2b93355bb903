/*
 * Connects MyPenOrderActivity's tab layout and ViewPager fields to views found by id, and clears
 * them on unbind. The one-argument constructor searches the whole window through its decor view.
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

public class MyPenOrderActivity_ViewBinding implements Unbinder {
  private MyPenOrderActivity target;

  @UiThread
  public MyPenOrderActivity_ViewBinding(MyPenOrderActivity target) {
    // Delegates to the two-argument constructor, using the decor view as the search root so that
    // any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPenOrderActivity_ViewBinding(MyPenOrderActivity target, View source) {
    this.target = target;

    target.myPenorderXtab = Utils.findRequiredViewAsType(source, R.id.my_penorder_xtab, "field 'myPenorderXtab'", XTabLayout.class);
    target.myPenorderVp = Utils.findRequiredViewAsType(source, R.id.my_penorder_vp, "field 'myPenorderVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPenOrderActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myPenorderXtab = null;
    target.myPenorderVp = null;
  }
}
