/*
 * Binds the nickname input and register button of RegisterStepTwoActivity and sends register
 * clicks to viewClick. unbind clears both fields and detaches the listener, after which the
 * binding is spent.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class RegisterStepTwoActivity_ViewBinding implements Unbinder {
  private RegisterStepTwoActivity target;

  private View viewBtnRegister;

  @UiThread
  public RegisterStepTwoActivity_ViewBinding(RegisterStepTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterStepTwoActivity_ViewBinding(final RegisterStepTwoActivity target, View source) {
    this.target = target;

    View view;
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'et_nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'viewClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This viewClick takes no argument, so the clicked view p0 is dropped; the register button
        // is the only clickable view bound here.
        target.viewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickName = null;
    target.btn_register = null;

    // Removing the listener drops its captured reference to the activity, which the button would
    // otherwise keep reachable.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
