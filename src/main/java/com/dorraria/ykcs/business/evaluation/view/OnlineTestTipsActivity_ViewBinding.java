/*
 * Binds OnlineTestTipsActivity's two container fields and its confirm view's click, and undoes
 * both in unbind. The constructor finds each view under source by id, throwing if one is missing
 * or of the wrong class. The confirm view gets a debouncing listener that forwards to
 * onViewClicked, and it is kept here because no target field holds it. unbind may run once: it
 * clears target, nulls the two fields and detaches the listener.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class OnlineTestTipsActivity_ViewBinding implements Unbinder {
  private OnlineTestTipsActivity target;

  private View viewTestTvSure;

  @UiThread
  public OnlineTestTipsActivity_ViewBinding(OnlineTestTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineTestTipsActivity_ViewBinding(final OnlineTestTipsActivity target, View source) {
    this.target = target;

    View view;
    target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.online_test_tv_sure, "method 'onViewClicked'");
    viewTestTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTestTipsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityBaseContainer = null;
    target.mContentContainer = null;

    viewTestTvSure.setOnClickListener(null);
    viewTestTvSure = null;
  }
}
