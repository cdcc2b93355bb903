/*
 * Binds OrderTakingActivity's two containers and routes clicks on the cancel and rob views to its
 * onClick through ButterKnife's DebouncingOnClickListener. The fields view2131297297 and
 * view2131297296 keep those two views so unbind can detach their listeners.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class OrderTakingActivity_ViewBinding implements Unbinder {
  private OrderTakingActivity target;

  private View view2131297297;

  private View view2131297296;

  @UiThread
  public OrderTakingActivity_ViewBinding(OrderTakingActivity target) {
    // Searches from the window's decor view, so the activity must call setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderTakingActivity_ViewBinding(final OrderTakingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must hold both containers.
    target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.order_taking_iv_cancle, "method 'onClick'");
    view2131297297 = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_taking_bt_rob, "method 'onClick'");
    view2131297296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTakingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityBaseContainer = null;
    target.mContentContainer = null;

    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131297296.setOnClickListener(null);
    view2131297296 = null;
  }
}
