/*
 * Connects the six views of an evaluation row holder to its fields by id, and clears them again on
 * unbind.
 */
package com.dorraria.ykcs.business.account.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class MyEvaluationAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyEvaluationAdapter.MyViewHolder target;

  @UiThread
  public MyEvaluationAdapter$MyViewHolder_ViewBinding(MyEvaluationAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and its message names the field.
    target.mAppriseTvNickname = Utils.findRequiredViewAsType(source, R.id.apprise_tv_nickname, "field 'mAppriseTvNickname'", TextView.class);
    target.mAppriseRatingScore = Utils.findRequiredViewAsType(source, R.id.apprise_rating_score, "field 'mAppriseRatingScore'", RatingBar.class);
    target.mAppriseTvScore = Utils.findRequiredViewAsType(source, R.id.apprise_tv_score, "field 'mAppriseTvScore'", TextView.class);
    target.mAppriseTvTime = Utils.findRequiredViewAsType(source, R.id.apprise_tv_time, "field 'mAppriseTvTime'", TextView.class);
    target.mAppriseTvContent = Utils.findRequiredViewAsType(source, R.id.apprise_tv_content, "field 'mAppriseTvContent'", TextView.class);
    target.mAppriseTvAppealStatus = Utils.findRequiredViewAsType(source, R.id.apprise_tv_appeal_status, "field 'mAppriseTvAppealStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException, so each binding can be
    // released only once.
    MyEvaluationAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mAppriseTvNickname = null;
    target.mAppriseRatingScore = null;
    target.mAppriseTvScore = null;
    target.mAppriseTvTime = null;
    target.mAppriseTvContent = null;
    target.mAppriseTvAppealStatus = null;
  }
}
