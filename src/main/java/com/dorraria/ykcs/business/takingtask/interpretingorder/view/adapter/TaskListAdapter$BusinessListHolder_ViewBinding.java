/*
 * Connects a BusinessListHolder to the views of one inflated row. The constructor looks up seven
 * views by id, casts each to its widget type and stores it in the holder's matching field. unbind
 * later sets those same fields back to null. The constructor has to run before the adapter touches
 * the fields, and unbind may run only once per instance.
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

public class TaskListAdapter$BusinessListHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private TaskListAdapter.BusinessListHolder target;

  @UiThread
  public TaskListAdapter$BusinessListHolder_ViewBinding(TaskListAdapter.BusinessListHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the row layout lacks the id or the view there is not
    // of the requested type, so the layout must define all seven.
    target.mFindFgTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_title, "field 'mFindFgTvOrderTitle'", TextView.class);
    target.mFindFgTvOrderLans = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_lans, "field 'mFindFgTvOrderLans'", TextView.class);
    target.mFindFgTvOrderTags = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_tags, "field 'mFindFgTvOrderTags'", TextView.class);
    target.mFindFgTvOrderAppointimeTime = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_appointime_time, "field 'mFindFgTvOrderAppointimeTime'", TextView.class);
    target.mFindFgTvOrderEndTime = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_end_time, "field 'mFindFgTvOrderEndTime'", TextView.class);
    target.mFindFgBtSignUp = Utils.findRequiredViewAsType(source, R.id.find_fg_bt_sign_up, "field 'mFindFgBtSignUp'", Button.class);
    target.mFindFgLlBusinessOrder = Utils.findRequiredViewAsType(source, R.id.find_fg_ll_business_order, "field 'mFindFgLlBusinessOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListAdapter.BusinessListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindFgTvOrderTitle = null;
    target.mFindFgTvOrderLans = null;
    target.mFindFgTvOrderTags = null;
    target.mFindFgTvOrderAppointimeTime = null;
    target.mFindFgTvOrderEndTime = null;
    target.mFindFgBtSignUp = null;
    target.mFindFgLlBusinessOrder = null;
  }
}
