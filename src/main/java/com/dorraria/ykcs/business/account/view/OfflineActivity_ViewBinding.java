/*
 * Connects OfflineActivity's two containers, its message text and its two buttons. Both buttons
 * route clicks to the single onClick method through debouncing listeners. The button views are
 * also kept in viewLeft and viewRight, so unbind can detach their listeners after the fields are
 * nulled.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class OfflineActivity_ViewBinding implements Unbinder {
  private OfflineActivity target;

  private View viewLeft;

  private View viewRight;

  @UiThread
  public OfflineActivity_ViewBinding(OfflineActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineActivity_ViewBinding(final OfflineActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the field named if a view is missing or has the wrong type.
    target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    target.mOfflineTvContent = Utils.findRequiredViewAsType(source, R.id.offline_tv_content, "field 'mOfflineTvContent'", TextView.class);
    // The left button is found once, cast to TextView for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.offline_tv_left, "field 'mOfflineTvLeft' and method 'onClick'");
    target.mOfflineTvLeft = Utils.castView(view, R.id.offline_tv_left, "field 'mOfflineTvLeft'", TextView.class);
    viewLeft = view;
    // The debouncing listener drops a click that comes before the previous one has been handled on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The right button goes to the same onClick, which chooses the action by view id.
    view = Utils.findRequiredView(source, R.id.offline_tv_right, "field 'mOfflineTvRight' and method 'onClick'");
    target.mOfflineTvRight = Utils.castView(view, R.id.offline_tv_right, "field 'mOfflineTvRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityBaseContainer = null;
    target.mContentContainer = null;
    target.mOfflineTvContent = null;
    target.mOfflineTvLeft = null;
    target.mOfflineTvRight = null;

    // Listeners are removed before the references are dropped so the buttons no longer reach the
    // activity.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
