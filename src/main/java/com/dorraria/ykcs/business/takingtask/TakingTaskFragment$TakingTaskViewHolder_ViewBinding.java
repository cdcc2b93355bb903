/*
 * Generated ButterKnife binding that ButterKnife.bind(holder, view) loads for
 * TakingTaskFragment.TakingTaskViewHolder. The constructor looks up the four card views in the row
 * view and assigns them to the holder's fields, and unbind() sets them back to null.
 */
package com.dorraria.ykcs.business.takingtask;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public final class TakingTaskFragment$TakingTaskViewHolder_ViewBinding implements Unbinder {
  private TakingTaskFragment.TakingTaskViewHolder target;

  @UiThread
  public TakingTaskFragment$TakingTaskViewHolder_ViewBinding(TakingTaskFragment.TakingTaskViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // the view has another type.
    target.mTaskIbt = Utils.findRequiredViewAsType(source, R.id.task_ibt, "field 'mTaskIbt'", ImageView.class);
    target.mTaskRe = Utils.findRequiredViewAsType(source, R.id.task_re, "field 'mTaskRe'", RelativeLayout.class);
    target.mTitleOne = Utils.findRequiredViewAsType(source, R.id.title_one, "field 'mTitleOne'", TextView.class);
    target.mTitleTwo = Utils.findRequiredViewAsType(source, R.id.title_two, "field 'mTitleTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    TakingTaskFragment.TakingTaskViewHolder target = this.target;
    // Unbinding works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskIbt = null;
    target.mTaskRe = null;
    target.mTitleOne = null;
    target.mTitleTwo = null;
  }
}
