/*
 * Wires the first registration screen by looking up views by id and assigning them into
 * RegisterStepOneActivity: three EditText fields for phone, password and check code, two buttons
 * and two TextViews. Clicks on the get-check-code button, the register button and the rule notice
 * text all go to viewClick with the tapped view. Lookups go through ButterKnife's required-view
 * helpers, which throw when an id is absent from the layout or the view has the wrong class, so
 * the layout and these fields must change together.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class RegisterStepOneActivity_ViewBinding implements Unbinder {
  private RegisterStepOneActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach listeners after those fields
   * are cleared.
   */
  private View viewBtnGetCheckCode;
  private View viewBtnRegister;
  private View viewTvRuleNotice;

  @UiThread
  public RegisterStepOneActivity_ViewBinding(RegisterStepOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterStepOneActivity_ViewBinding(final RegisterStepOneActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_checkCode = Utils.findRequiredViewAsType(source, R.id.et_checkCode, "field 'et_checkCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_checkCode, "field 'btn_get_checkCode' and method 'viewClick'");
    target.btn_get_checkCode = Utils.castView(view, R.id.btn_get_checkCode, "field 'btn_get_checkCode'", Button.class);
    viewBtnGetCheckCode = view;
    // The anonymous listener captures target, which is why unbind must remove it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'viewClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // tv_hasRegistered only gets a field; it has no click handler in this binding.
    target.tv_hasRegistered = Utils.findRequiredViewAsType(source, R.id.tv_hasRegistered, "field 'tv_hasRegistered'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule_notice, "field 'tv_rule_notice' and method 'viewClick'");
    target.tv_rule_notice = Utils.castView(view, R.id.tv_rule_notice, "field 'tv_rule_notice'", TextView.class);
    viewTvRuleNotice = view;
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
    RegisterStepOneActivity target = this.target;
    // Nulling target first makes a second unbind fail fast with this exception instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_pwd = null;
    target.et_checkCode = null;
    target.btn_get_checkCode = null;
    target.btn_register = null;
    target.tv_hasRegistered = null;
    target.tv_rule_notice = null;

    viewBtnGetCheckCode.setOnClickListener(null);
    viewBtnGetCheckCode = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewTvRuleNotice.setOnClickListener(null);
    viewTvRuleNotice = null;
  }
}
