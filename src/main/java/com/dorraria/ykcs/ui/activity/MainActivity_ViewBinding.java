/*
 * Binds MainActivity's views with ButterKnife. The container, the tab drawee view and the tab
 * radio group become fields. The tab drawee view and the views main_rb_main, main_rb_lab and
 * main_rb_user send their clicks to viewClick through debouncing listeners. Those last three views
 * are kept only here, for unbind. unbind clears the three fields, detaches the four listeners and
 * throws if it is called again.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewSdvTab;
  private View viewMainRbMain;
  private View viewMainRbLab;
  private View viewMainRbUser;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the lookup root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The cast is checked, so a container of another layout type throws here instead of failing
    // later.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sdv_tab, "field 'sdv_tab' and method 'viewClick'");
    target.sdv_tab = Utils.castView(view, R.id.sdv_tab, "field 'sdv_tab'", SimpleDraweeView.class);
    viewSdvTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The radio group is only stored in a field. Its buttons' clicks reach viewClick through their
    // own listeners, not through a group listener.
    target.rg_tabs = Utils.findRequiredViewAsType(source, R.id.rg_tabs, "field 'rg_tabs'", RadioGroup.class);
    // Found only so its listener can be attached and later removed; the activity gets no field for
    // it.
    view = Utils.findRequiredView(source, R.id.main_rb_main, "method 'viewClick'");
    viewMainRbMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_lab, "method 'viewClick'");
    viewMainRbLab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_user, "method 'viewClick'");
    viewMainRbUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.sdv_tab = null;
    target.rg_tabs = null;

    // Detaching drops the listeners' hold on the activity through the captured target, in case a
    // view lives on after unbinding.
    viewSdvTab.setOnClickListener(null);
    viewSdvTab = null;
    viewMainRbMain.setOnClickListener(null);
    viewMainRbMain = null;
    viewMainRbLab.setOnClickListener(null);
    viewMainRbLab = null;
    viewMainRbUser.setOnClickListener(null);
    viewMainRbUser = null;
  }
}
