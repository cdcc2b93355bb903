/*
 * Binds the settings screen of SystemSettingsActivity. The logout RippleView and the cache-size
 * and version TextViews become fields, while six row views, including logout, get debounced click
 * listeners that all forward to viewClick with the tapped view. Only rv_loginOut is both a field
 * and a click target; the other five rows are reached only through the listener references kept
 * here. unbind nulls the three fields, then removes every listener, and throws if called a second
 * time.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.widgets.RippleView;

public class SystemSettingsActivity_ViewBinding implements Unbinder {
  private SystemSettingsActivity target;

  /**
   * These six references exist so unbind can reach views whose listeners it must remove, since
   * five of them have no field on the activity.
   */
  private View viewRvClearCache;
  private View viewRvAboutMe;
  private View viewRvSuggest;
  private View viewRvCheckUpdate;
  private View viewRvLoginOut;
  private View viewRvRules;

  @UiThread
  public SystemSettingsActivity_ViewBinding(SystemSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingsActivity_ViewBinding(final SystemSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and reused for both the typed field and the listener, so the RippleView cast
    // and the click binding refer to the same view.
    view = Utils.findRequiredView(source, R.id.rv_loginOut, "field 'rv_loginOut' and method 'viewClick'");
    target.rv_loginOut = Utils.castView(view, R.id.rv_loginOut, "field 'rv_loginOut'", RippleView.class);
    viewRvLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tv_cacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tv_cacheSize'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // Listener-only rows are never cast, so any View class under this id is accepted.
    view = Utils.findRequiredView(source, R.id.rv_clear_cache, "method 'viewClick'");
    viewRvClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_about_me, "method 'viewClick'");
    viewRvAboutMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_suggest, "method 'viewClick'");
    viewRvSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_check_update, "method 'viewClick'");
    viewRvCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_rules, "method 'viewClick'");
    viewRvRules = view;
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
    SystemSettingsActivity target = this.target;
    // Throws on a second call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_loginOut = null;
    target.tv_cacheSize = null;
    target.tv_version = null;

    // Listeners are removed after the fields are cleared; each one captured target, so detaching
    // them means the rows no longer reference the activity.
    viewRvClearCache.setOnClickListener(null);
    viewRvClearCache = null;
    viewRvAboutMe.setOnClickListener(null);
    viewRvAboutMe = null;
    viewRvSuggest.setOnClickListener(null);
    viewRvSuggest = null;
    viewRvCheckUpdate.setOnClickListener(null);
    viewRvCheckUpdate = null;
    viewRvLoginOut.setOnClickListener(null);
    viewRvLoginOut = null;
    viewRvRules.setOnClickListener(null);
    viewRvRules = null;
  }
}
