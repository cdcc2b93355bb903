/*
 * Binds FindPasswordActivity's views with ButterKnife. The phone, password and check-code inputs
 * are only assigned to fields. The login and get-check-code buttons are also wired to viewClick
 * through debouncing listeners, and since both share that method, the activity tells them apart by
 * the view it receives. unbind nulls all five fields, detaches both listeners and throws
 * IllegalStateException if it is called a second time.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  private View viewBtnGetCheckCode;
  private View viewBtnLogin;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Roots the lookup at the window's decor view, so this needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. A missing view, or one of another type,
    // throws at once with this description.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_checkCode = Utils.findRequiredViewAsType(source, R.id.et_checkCode, "field 'et_checkCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'viewClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    // Kept so that unbind can still reach the view after the activity's button field has been
    // nulled.
    viewBtnLogin = view;
    // The debouncing listener ignores a second tap arriving before the next frame, so a quick
    // double tap calls viewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_checkCode, "field 'btn_get_checkCode' and method 'viewClick'");
    target.btn_get_checkCode = Utils.castView(view, R.id.btn_get_checkCode, "field 'btn_get_checkCode'", Button.class);
    viewBtnGetCheckCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_pwd = null;
    target.et_checkCode = null;
    target.btn_login = null;
    target.btn_get_checkCode = null;

    // The listeners are removed through the kept views, because the activity's button fields are
    // already null at this point.
    viewBtnGetCheckCode.setOnClickListener(null);
    viewBtnGetCheckCode = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
