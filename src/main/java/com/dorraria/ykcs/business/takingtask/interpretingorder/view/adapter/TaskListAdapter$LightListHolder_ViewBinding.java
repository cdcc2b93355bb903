/*
 * Binds a LightListHolder to its row: title, language, word-count and end-time labels, a
 * look-detail button, and a container looked up by the find_fg_ll_business_order id, the same id
 * the business row uses. unbind nulls these six fields and drops the holder reference.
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

public class TaskListAdapter$LightListHolder_ViewBinding implements Unbinder {
  private TaskListAdapter.LightListHolder target;

  @UiThread
  public TaskListAdapter$LightListHolder_ViewBinding(TaskListAdapter.LightListHolder target,
      View source) {
    this.target = target;

    target.mFindFgTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_title, "field 'mFindFgTvOrderTitle'", TextView.class);
    target.mFindFgTvOrderLans = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_lans, "field 'mFindFgTvOrderLans'", TextView.class);
    // Only the light row looks up find_fg_tv_order_translate_words, so its layout must provide it
    // or construction throws.
    target.mFindFgTvOrderTranslateWords = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_translate_words, "field 'mFindFgTvOrderTranslateWords'", TextView.class);
    target.mFindFgTvOrderEndTime = Utils.findRequiredViewAsType(source, R.id.find_fg_tv_order_end_time, "field 'mFindFgTvOrderEndTime'", TextView.class);
    target.mFindFgBtLookDetail = Utils.findRequiredViewAsType(source, R.id.find_fg_bt_look_detail, "field 'mFindFgBtLookDetail'", Button.class);
    target.mFindFgLlBusinessOrder = Utils.findRequiredViewAsType(source, R.id.find_fg_ll_business_order, "field 'mFindFgLlBusinessOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListAdapter.LightListHolder target = this.target;
    // Throws on a second call because the first one already set target to null; by then the
    // holder's fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindFgTvOrderTitle = null;
    target.mFindFgTvOrderLans = null;
    target.mFindFgTvOrderTranslateWords = null;
    target.mFindFgTvOrderEndTime = null;
    target.mFindFgBtLookDetail = null;
    target.mFindFgLlBusinessOrder = null;
  }
}
