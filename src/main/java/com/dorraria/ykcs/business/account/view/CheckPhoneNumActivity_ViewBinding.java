/*
 * Binds CheckPhoneNumActivity's account, code, next, email-link and country-code views into its
 * fields. It attaches debounced listeners to four views that all forward to onViewClicked(View),
 * where the view id picks the action. tv_get_check_code gets a listener but no field. unbind nulls
 * the five fields, detaches all four listeners, and throws on a second call.
 */
package com.dorraria.ykcs.business.account.view;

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

public class CheckPhoneNumActivity_ViewBinding implements Unbinder {
  private CheckPhoneNumActivity target;

  /**
   * These private references let unbind detach the listeners after the activity's fields have been
   * cleared.
   */
  private View viewBtnNext;

  private View viewTvGetCheckCode;

  private View viewTvEmailFindPsw;

  private View viewTvPhoneCode;

  @UiThread
  public CheckPhoneNumActivity_ViewBinding(CheckPhoneNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPhoneNumActivity_ViewBinding(final CheckPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
    // A view that has both a field and a handler is found once as a View and then cast; a wrong
    // type throws with the field name in the message.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_find_psw, "field 'tvEmailFindPsw' and method 'onViewClicked'");
    target.tvEmailFindPsw = Utils.castView(view, R.id.tv_email_find_psw, "field 'tvEmailFindPsw'", TextView.class);
    viewTvEmailFindPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onViewClicked'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    viewTvPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound for this id, so the activity's tvGetCheckCode field is neither set
    // here nor cleared by unbind.
    view = Utils.findRequiredView(source, R.id.tv_get_check_code, "method 'onViewClicked'");
    viewTvGetCheckCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPhoneNumActivity target = this.target;
    // A null target means the bindings were already cleared, so calling unbind again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etCheckCode = null;
    target.btnNext = null;
    target.tvEmailFindPsw = null;
    target.tvPhoneCode = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvEmailFindPsw.setOnClickListener(null);
    viewTvEmailFindPsw = null;
    viewTvPhoneCode.setOnClickListener(null);
    viewTvPhoneCode = null;
    viewTvGetCheckCode.setOnClickListener(null);
    viewTvGetCheckCode = null;
  }
}
