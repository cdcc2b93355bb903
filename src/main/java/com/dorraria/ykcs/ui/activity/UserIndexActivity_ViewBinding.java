/*
 * Fills UserIndexActivity's profile fields by id: a SimpleDraweeView header picture, level,
 * nickname and fans TextViews, a focus Button, a TabLayout and a ViewPager. No listeners are
 * attached in this binding, not even to btn_focus. unbind only nulls the seven fields and rejects
 * a repeated call.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserIndexActivity_ViewBinding implements Unbinder {
  private UserIndexActivity target;

  @UiThread
  public UserIndexActivity_ViewBinding(UserIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIndexActivity_ViewBinding(final UserIndexActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and class, so putting a different view class under
    // sdv_header in the layout would throw here.
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.btn_focus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'btn_focus'", Button.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call throws.
    this.target = null;

    target.sdv_header = null;
    target.tv_lv = null;
    target.tv_nickname = null;
    target.tv_fans = null;
    target.btn_focus = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
