/*
 * Binds MyJoinActivity's left and right title-bar buttons onto its fields through ButterKnife and
 * routes clicks on both to the same clickEvent method, which tells them apart by the View it
 * receives. The constructor looks up each view, stores it in the activity and keeps its own
 * reference for listener removal. unbind reverses both steps and may run only once per binding.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class MyJoinActivity_ViewBinding implements Unbinder {
  private MyJoinActivity target;

  private View viewBtnTitleBarLeft;
  private View viewBtnTitleBarRight;

  @UiThread
  public MyJoinActivity_ViewBinding(MyJoinActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyJoinActivity_ViewBinding(final MyJoinActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_titleBar_left, "field 'btn_titleBar_left' and method 'clickEvent'");
    target.btn_titleBar_left = Utils.castView(view, R.id.btn_titleBar_left, "field 'btn_titleBar_left'", Button.class);
    viewBtnTitleBarLeft = view;
    // Both listeners pass the clicked view through, so clickEvent can branch on its id; the
    // debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_titleBar_right, "field 'btn_titleBar_right' and method 'clickEvent'");
    target.btn_titleBar_right = Utils.castView(view, R.id.btn_titleBar_right, "field 'btn_titleBar_right'", Button.class);
    viewBtnTitleBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_titleBar_left = null;
    target.btn_titleBar_right = null;

    viewBtnTitleBarLeft.setOnClickListener(null);
    viewBtnTitleBarLeft = null;
    viewBtnTitleBarRight.setOnClickListener(null);
    viewBtnTitleBarRight = null;
  }
}
