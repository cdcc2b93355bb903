/*
 * Binds DorrariaBoxActivity's animation image and phone-number text by looking them up by id in a
 * view tree, and nulls both fields again on unbind.
 */
package com.dorraria.ykcs.business.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class DorrariaBoxActivity_ViewBinding implements Unbinder {
  private DorrariaBoxActivity target;

  @UiThread
  public DorrariaBoxActivity_ViewBinding(DorrariaBoxActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DorrariaBoxActivity_ViewBinding(DorrariaBoxActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view has another type.
    target.mTransnboxIvAnim = Utils.findRequiredViewAsType(source, R.id.transnbox_iv_anim, "field 'mTransnboxIvAnim'", ImageView.class);
    target.mTransnboxTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.transnbox_tv_phone_num, "field 'mTransnboxTvPhoneNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DorrariaBoxActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTransnboxIvAnim = null;
    target.mTransnboxTvPhoneNum = null;
  }
}
