/*
 * Wires a feedback row holder to its view: the constructor finds the required date, suggestion,
 * reply container, reply date and reply views in the source view and assigns them to the holder's
 * five fields, and unbind nulls all five. The target is cleared first, so a second unbind call
 * throws IllegalStateException.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class FeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.FeedbackViewHolder target;

  @UiThread
  public FeedbackAdapter$FeedbackViewHolder_ViewBinding(FeedbackAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_suggestion = Utils.findRequiredViewAsType(source, R.id.tv_suggestion, "field 'tv_suggestion'", TextView.class);
    // ll_reply is looked up as a LinearLayout, so a layout using another container type for this
    // id makes the lookup throw.
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);
    target.tv_date_reply = Utils.findRequiredViewAsType(source, R.id.tv_date_reply, "field 'tv_date_reply'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.FeedbackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_suggestion = null;
    target.ll_reply = null;
    target.tv_date_reply = null;
    target.tv_reply = null;
  }
}
