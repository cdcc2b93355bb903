/*
 * Binds a ChanceListHolder to its row views, filling eight holder fields from ids in the inflated
 * layout: the price, sign-up count and time labels, the sign-up button and the row container among
 * them. unbind reverses this by clearing the same eight fields and forgetting the holder, so the
 * holder no longer keeps those views.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class TaskListAdapter$ChanceListHolder_ViewBinding implements Unbinder {
  private TaskListAdapter.ChanceListHolder target;

  @UiThread
  public TaskListAdapter$ChanceListHolder_ViewBinding(TaskListAdapter.ChanceListHolder target,
      View source) {
    this.target = target;

    // The string passed with each id names the field and appears in the error raised when the view
    // is missing or has another type, so both id and type must agree with the chance row layout.
    target.mFindFgTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_title, "field 'mFindFgTvOrderTitle'", TextView.class);
    target.mFindFgTvOrderLans = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_lans, "field 'mFindFgTvOrderLans'", TextView.class);
    target.mFindFgTvOrderPrice = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_price, "field 'mFindFgTvOrderPrice'", TextView.class);
    target.mFindFgTvOrderTags = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_tags, "field 'mFindFgTvOrderTags'", TextView.class);
    target.mFindFgTvOrderSignUpNum = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_sign_up_num, "field 'mFindFgTvOrderSignUpNum'", TextView.class);
    target.mFindFgTvOrderTime = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_time, "field 'mFindFgTvOrderTime'", TextView.class);
    target.mFindFgBtSignUp = Utils.findRequiredViewAsType(source, R.id.find_fg_bt_sign_up, "field 'mFindFgBtSignUp'", Button.class);
    target.mFindFgLlChanceOrder = Utils.findRequiredViewAsType(source, R.id.find_fg_ll_chance_order, "field 'mFindFgLlChanceOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListAdapter.ChanceListHolder target = this.target;
    // A second call finds target already null and throws instead of clearing again, so each
    // binding instance can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindFgTvOrderTitle = null;
    target.mFindFgTvOrderLans = null;
    target.mFindFgTvOrderPrice = null;
    target.mFindFgTvOrderTags = null;
    target.mFindFgTvOrderSignUpNum = null;
    target.mFindFgTvOrderTime = null;
    target.mFindFgBtSignUp = null;
    target.mFindFgLlChanceOrder = null;
  }
}
