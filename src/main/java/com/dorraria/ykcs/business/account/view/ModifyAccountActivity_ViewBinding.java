/*
 * Connects ModifyAccountActivity's annotated fields and click handler to its layout. The
 * constructor finds each required view under source, casts it to the field's type, and routes
 * clicks on the code button, the country-code view and the confirm button to onViewClicked through
 * DebouncingOnClickListener. The three clickable views are kept in fields so unbind can detach
 * their listeners. unbind clears every field and listener and can run only once per binding.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ModifyAccountActivity_ViewBinding implements Unbinder {
  private ModifyAccountActivity target;

  private View view2131297136;

  private View view2131297139;

  private View view2131297133;

  @UiThread
  public ModifyAccountActivity_ViewBinding(ModifyAccountActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyAccountActivity_ViewBinding(final ModifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type. The string
    // names the field in that error.
    target.mModifyAccountTvOldAccount = Utils.findRequiredViewAsType(source, R.id.modify_account_tv_old_account, "field 'mModifyAccountTvOldAccount'", TextView.class);
    target.mModifyAccountEtNewAccount = Utils.findRequiredViewAsType(source, R.id.modify_account_et_new_account, "field 'mModifyAccountEtNewAccount'", EditText.class);
    target.mModifyAccountEtIdentify = Utils.findRequiredViewAsType(source, R.id.modify_account_et_identify, "field 'mModifyAccountEtIdentify'", EditText.class);
    // A view that is both a field and a click target is found once, cast for the field, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.modify_account_tv_get_idendtify, "field 'mModifyAccountTvGetIdendtify' and method 'onViewClicked'");
    target.mModifyAccountTvGetIdendtify = Utils.castView(view, R.id.modify_account_tv_get_idendtify, "field 'mModifyAccountTvGetIdendtify'", TextView.class);
    view2131297136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mModifyAccountTvTips = Utils.findRequiredViewAsType(source, R.id.modify_account_tv_tips, "field 'mModifyAccountTvTips'", TextView.class);
    target.mModifyAccountTvNewAccountTips = Utils.findRequiredViewAsType(source, R.id.modify_account_tv_new_account_tips, "field 'mModifyAccountTvNewAccountTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_account_tv_phone_code, "field 'mModifyAccountTvPhoneCode' and method 'onViewClicked'");
    target.mModifyAccountTvPhoneCode = Utils.castView(view, R.id.modify_account_tv_phone_code, "field 'mModifyAccountTvPhoneCode'", TextView.class);
    view2131297139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The confirm button has a click handler but no field, so it is only looked up and stored.
    view = Utils.findRequiredView(source, R.id.modify_account_bt_sure, "method 'onViewClicked'");
    view2131297133 = view;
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
    ModifyAccountActivity target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModifyAccountTvOldAccount = null;
    target.mModifyAccountEtNewAccount = null;
    target.mModifyAccountEtIdentify = null;
    target.mModifyAccountTvGetIdendtify = null;
    target.mModifyAccountTvTips = null;
    target.mModifyAccountTvNewAccountTips = null;
    target.mModifyAccountTvPhoneCode = null;

    // The listeners are removed so the views no longer reach the activity through their click
    // handlers.
    view2131297136.setOnClickListener(null);
    view2131297136 = null;
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131297133.setOnClickListener(null);
    view2131297133 = null;
  }
}
