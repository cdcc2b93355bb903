/*
 * Connects a MainTabFragment to its layout. It binds the new and hot tab labels as fields. It also
 * sends taps on them and on the search icon to one viewClick method, which receives the tapped
 * view and must tell the three apart. Each listener drops rapid repeat taps. unbind nulls the
 * fields and removes all three listeners, and it throws IllegalStateException if called twice.
 */
package com.dorraria.ykcs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class MainTabFragment_ViewBinding implements Unbinder {
  private MainTabFragment target;

  private View viewTvNew;
  private View viewTvHot;
  private View viewImgSearch;

  @UiThread
  public MainTabFragment_ViewBinding(final MainTabFragment target, View source) {
    this.target = target;

    View view;
    // The new tab is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'tv_new' and method 'viewClick'");
    target.tv_new = Utils.castView(view, R.id.tv_new, "field 'tv_new'", TextView.class);
    viewTvNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tv_hot' and method 'viewClick'");
    target.tv_hot = Utils.castView(view, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    viewTvHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The search icon only receives clicks and gets no field.
    view = Utils.findRequiredView(source, R.id.img_search, "method 'viewClick'");
    viewImgSearch = view;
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
    MainTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_new = null;
    target.tv_hot = null;

    // Every listener is removed, not just the fields cleared, so no view keeps the fragment
    // reachable.
    viewTvNew.setOnClickListener(null);
    viewTvNew = null;
    viewTvHot.setOnClickListener(null);
    viewTvHot = null;
    viewImgSearch.setOnClickListener(null);
    viewImgSearch = null;
  }
}
