/*
 * Binds CheckEmailActivity's email field and confirm button and routes debounced confirm clicks to
 * the argument-less onViewClicked(). unbind clears both fields and the listener, and it throws if
 * it is called twice.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class CheckEmailActivity_ViewBinding implements Unbinder {
  private CheckEmailActivity target;

  private View viewBtnConfirm;

  @UiThread
  public CheckEmailActivity_ViewBinding(CheckEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckEmailActivity_ViewBinding(final CheckEmailActivity target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // The button is looked up once as a plain View, so the same reference serves both the typed
    // field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because the activity's handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.btnConfirm = null;

    // viewBtnConfirm keeps its own reference because the activity's btnConfirm field has already
    // been nulled above.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
