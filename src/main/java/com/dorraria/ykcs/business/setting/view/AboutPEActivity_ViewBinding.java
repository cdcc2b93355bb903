/*
 * Binds the about screen's version text view and releases it again. The one-argument constructor
 * searches the window's decor view. The two-argument one looks the view up by id and fails at once
 * if it is missing or of another type. unbind then sets the field back to null.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class AboutPEActivity_ViewBinding implements Unbinder {
  private AboutPEActivity target;

  @UiThread
  public AboutPEActivity_ViewBinding(AboutPEActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutPEActivity_ViewBinding(AboutPEActivity target, View source) {
    this.target = target;

    target.mAboutPeTvVersion = Utils.findRequiredViewAsType(source, R.id.about_pe_tv_version, "field 'mAboutPeTvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutPEActivity target = this.target;
    // Nulling target on the first call makes any second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutPeTvVersion = null;
  }
}
