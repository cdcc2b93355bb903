/*
 * Connects SettingActivity to its layout. It looks up eleven views by id under a root view, stores
 * three of them in the activity's fields, and gives each one a debouncing click listener that
 * forwards to onViewClicked. Each view is also held in a field here so that unbind can detach its
 * listener. unbind clears the target and every reference, and a second call throws.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * These eleven fields hold the same views that received listeners; their only use is letting
   * unbind remove those listeners.
   */
  private View view2131297476;

  private View view2131297477;

  private View view2131297469;

  private View view2131297468;

  private View view2131297473;

  private View view2131297472;

  private View view2131297474;

  private View view2131297467;

  private View view2131297475;

  private View view2131297471;

  private View view2131297470;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * for the required lookups to succeed.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string only serves
    // to name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.setting_tv_cache_num, "field 'mSettingTvCacheNum' and method 'onViewClicked'");
    // castView checks the found view is a TextView and throws with the field name if it is not.
    target.mSettingTvCacheNum = Utils.castView(view, R.id.setting_tv_cache_num, "field 'mSettingTvCacheNum'", TextView.class);
    view2131297476 = view;
    // The debouncing listener drops clicks that follow too closely on one already handled, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_login_out, "field 'mSettingTvLoginOut' and method 'onViewClicked'");
    target.mSettingTvLoginOut = Utils.castView(view, R.id.setting_tv_login_out, "field 'mSettingTvLoginOut'", TextView.class);
    view2131297477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_autoreply, "field 'mSettingRlAutoreply' and method 'onViewClicked'");
    target.mSettingRlAutoreply = Utils.castView(view, R.id.setting_rl_autoreply, "field 'mSettingRlAutoreply'", RelativeLayout.class);
    view2131297469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining eight rows are click targets only; no activity field receives them, so only
    // their listeners are set.
    view = Utils.findRequiredView(source, R.id.setting_rl_account, "method 'onViewClicked'");
    view2131297468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_password, "method 'onViewClicked'");
    view2131297473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_message, "method 'onViewClicked'");
    view2131297472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_push, "method 'onViewClicked'");
    view2131297474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_about, "method 'onViewClicked'");
    view2131297467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_user_aggreement, "method 'onViewClicked'");
    view2131297475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_feedback, "method 'onViewClicked'");
    view2131297471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_clear_cache, "method 'onViewClicked'");
    view2131297470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Overrides must call this through super, or the references below stay alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields read null, so any code touching them after unbind
    // must check for null.
    target.mSettingTvCacheNum = null;
    target.mSettingTvLoginOut = null;
    target.mSettingRlAutoreply = null;

    // Each listener is removed before the reference is dropped, so the views no longer point back
    // to the activity through the anonymous listeners.
    view2131297476.setOnClickListener(null);
    view2131297476 = null;
    view2131297477.setOnClickListener(null);
    view2131297477 = null;
    view2131297469.setOnClickListener(null);
    view2131297469 = null;
    view2131297468.setOnClickListener(null);
    view2131297468 = null;
    view2131297473.setOnClickListener(null);
    view2131297473 = null;
    view2131297472.setOnClickListener(null);
    view2131297472 = null;
    view2131297474.setOnClickListener(null);
    view2131297474 = null;
    view2131297467.setOnClickListener(null);
    view2131297467 = null;
    view2131297475.setOnClickListener(null);
    view2131297475 = null;
    view2131297471.setOnClickListener(null);
    view2131297471 = null;
    view2131297470.setOnClickListener(null);
    view2131297470 = null;
  }
}
