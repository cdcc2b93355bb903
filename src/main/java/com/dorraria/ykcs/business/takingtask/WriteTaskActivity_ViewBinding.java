/*
 * The constructor looks views up by id and fails on any that are missing, so it must run after the
 * activity's layout is set. unbind then nulls the activity's fields and this object's target, so
 * the activity no longer holds the views and a second unbind throws.
 */
package com.dorraria.ykcs.business.takingtask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorraria.ykcs.R;

/**
 * Binds WriteTaskActivity's tab bar and pager, and clears them again on unbind.
 */
public class WriteTaskActivity_ViewBinding implements Unbinder {
  private WriteTaskActivity target;

  @UiThread
  public WriteTaskActivity_ViewBinding(WriteTaskActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteTaskActivity_ViewBinding(WriteTaskActivity target, View source) {
    this.target = target;

    // The layout id is tab_layout while the field is tabLayout. The lookup throws, naming the
    // field, if the view is absent or is not an XTabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteTaskActivity target = this.target;
    // The target was nulled by the first unbind, so repeated calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
