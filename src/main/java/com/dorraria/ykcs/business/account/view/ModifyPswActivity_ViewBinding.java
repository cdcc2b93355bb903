/*
 * Connects ModifyPswActivity's annotated fields and its click handler to the views in its layout.
 * The constructor looks up each id under the source view, assigns the field, and routes btn_login
 * clicks to onViewClicked. unbind reverses this. The instance holds the activity until unbind
 * clears it.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ModifyPswActivity_ViewBinding implements Unbinder {
  private ModifyPswActivity target;

  private View viewBtnLogin;

  @UiThread
  public ModifyPswActivity_ViewBinding(ModifyPswActivity target) {
    // Uses the window's decor view as the root, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, and the message names the field.
    target.mModifyPswTvModifyTips1 = Utils.findRequiredViewAsType(source, R.id.modify_psw_tv_modify_tips_1, "field 'mModifyPswTvModifyTips1'", TextView.class);
    target.mModifyPswEtPsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_et_psw, "field 'mModifyPswEtPsw'", EditText.class);
    target.mModifyPswEtNewPsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_et_new_psw, "field 'mModifyPswEtNewPsw'", EditText.class);
    target.mModifyPswRlSurePsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_rl_sure_psw, "field 'mModifyPswRlSurePsw'", RelativeLayout.class);
    // btn_login is kept in viewBtnLogin as well as the field, so unbind can still remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewBtnLogin = view;
    // The debouncing listener drops a click that arrives before the main thread has finished with
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mModifyPswTvTitle = Utils.findRequiredViewAsType(source, R.id.modify_psw_tv_title, "field 'mModifyPswTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPswActivity target = this.target;
    // A second unbind fails here instead of hitting nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModifyPswTvModifyTips1 = null;
    target.mModifyPswEtPsw = null;
    target.mModifyPswEtNewPsw = null;
    target.mModifyPswRlSurePsw = null;
    target.mBtnLogin = null;
    target.mModifyPswTvTitle = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
