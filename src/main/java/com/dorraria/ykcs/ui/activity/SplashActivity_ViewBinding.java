/*
 * Assigns the splash screen's views into SplashActivity by id: a ViewPager, its container
 * FrameLayout, a SimpleIndicator and a go-to-use TextView, with no click handlers. unbind nulls
 * the four fields so the activity stops holding them, and throws if run a second time.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.widgets.SimpleIndicator;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    // Each call throws if the id is missing or the view is not of the given class, so a layout
    // without these four views fails at bind time rather than later.
    target.fl_viewPager = Utils.findRequiredViewAsType(source, R.id.fl_viewPager, "field 'fl_viewPager'", FrameLayout.class);
    target.tv_goto_use = Utils.findRequiredViewAsType(source, R.id.tv_goto_use, "field 'tv_goto_use'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.simpleIndicator = Utils.findRequiredViewAsType(source, R.id.simpleIndicator, "field 'simpleIndicator'", SimpleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_viewPager = null;
    target.tv_goto_use = null;
    target.viewPager = null;
    target.simpleIndicator = null;
  }
}
