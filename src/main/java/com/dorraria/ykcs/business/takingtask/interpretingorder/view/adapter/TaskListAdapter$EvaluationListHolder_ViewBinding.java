/*
 * Binds an EvaluationListHolder to the six views of an evaluation row and clears them again on
 * unbind. Those views are the name, language, money and time labels, the look-detail button and
 * the row container. Unlike the chance, business and light bindings it has no title field.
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

public class TaskListAdapter$EvaluationListHolder_ViewBinding implements Unbinder {
  private TaskListAdapter.EvaluationListHolder target;

  /**
   * Must run on the main thread, as the annotation states; it only reads from the given row view
   * and writes into the holder, adding no listeners.
   */
  @UiThread
  public TaskListAdapter$EvaluationListHolder_ViewBinding(TaskListAdapter.EvaluationListHolder target,
      View source) {
    this.target = target;

    target.mFindFgTvName = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_name, "field 'mFindFgTvName'", TextView.class);
    target.mFindFgTvOrderLans = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_lans, "field 'mFindFgTvOrderLans'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mFindFgTvOrderTime = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_time, "field 'mFindFgTvOrderTime'", TextView.class);
    target.mFindFgBtLookDetail = Utils.findRequiredViewAsType(source, R.id.find_fg_bt_look_detail, "field 'mFindFgBtLookDetail'", Button.class);
    target.mFindFgLlEvaluationOrder = Utils.findRequiredViewAsType(source, R.id.find_fg_ll_evaluation_order, "field 'mFindFgLlEvaluationOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListAdapter.EvaluationListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the holder first makes any later unbind throw rather than repeat the clearing.
    this.target = null;

    target.mFindFgTvName = null;
    target.mFindFgTvOrderLans = null;
    target.mTvMoney = null;
    target.mFindFgTvOrderTime = null;
    target.mFindFgBtLookDetail = null;
    target.mFindFgLlEvaluationOrder = null;
  }
}
