/*
 * Wires the auto-reply screen to its layout. It finds the multi-edit view by id into the
 * activity's field, and it routes save-button clicks to the activity's onClick through a
 * debouncing listener, which drops clicks arriving too close together. unbind clears the field and
 * detaches the listener, and a second unbind throws.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.widget.MultEditScollView;

public class AutoReplyActivity_ViewBinding implements Unbinder {
  private AutoReplyActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View autoReplyBtSaveView;

  @UiThread
  public AutoReplyActivity_ViewBinding(AutoReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoReplyActivity_ViewBinding(final AutoReplyActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type fails here at bind time rather than on first use.
    target.mAutoReplyMescvContent = Utils.findRequiredViewAsType(source, R.id.auto_reply_mescv_content, "field 'mAutoReplyMescvContent'", MultEditScollView.class);
    view = Utils.findRequiredView(source, R.id.auto_reply_bt_save, "method 'onClick'");
    autoReplyBtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoReplyMescvContent = null;

    autoReplyBtSaveView.setOnClickListener(null);
    autoReplyBtSaveView = null;
  }
}
