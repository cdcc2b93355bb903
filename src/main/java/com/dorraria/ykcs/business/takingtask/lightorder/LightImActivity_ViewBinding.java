/*
 * Binds LightImActivity's two layout containers on top of the base IM activity bindings. Each view
 * is looked up by id in the source view, which is the window's decor view by default, and binding
 * fails if either view is missing. unbind clears both fields before handing over to the
 * superclass, and may run only once.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.base.view.BaseIMActivity_ViewBinding;

public class LightImActivity_ViewBinding extends BaseIMActivity_ViewBinding {
  private LightImActivity target;

  @UiThread
  public LightImActivity_ViewBinding(LightImActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightImActivity_ViewBinding(LightImActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LightImActivity target = this.target;
    // A second unbind call finds target already null and throws, so these bindings are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityBaseContainer = null;
    target.mContentContainer = null;

    super.unbind();
  }
}
