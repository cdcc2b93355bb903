/*
 * Connects MyAccountActivity's three view fields and registers its onViewClicked handler on two
 * views. Those are the phone row and my_account_t_bind_phone, which has no field of its own.
 * unbind clears the fields and removes both listeners.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  private View viewPhoneNum;

  /**
   * Kept only so unbind can remove the listener, because the activity has no field for this view.
   */
  private View viewBindPhone;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent from the layout.
    target.mMyAccountTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.my_account_tv_phone_num, "field 'mMyAccountTvPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_account_rl_phone_num, "field 'mMyAccountRlPhoneNum' and method 'onViewClicked'");
    target.mMyAccountRlPhoneNum = Utils.castView(view, R.id.my_account_rl_phone_num, "field 'mMyAccountRlPhoneNum'", RelativeLayout.class);
    viewPhoneNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mMyAccountLlUnbindPhone = Utils.findRequiredViewAsType(source, R.id.my_account_ll_unbind_phone, "field 'mMyAccountLlUnbindPhone'", LinearLayout.class);
    // The description names only the method because this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.my_account_t_bind_phone, "method 'onViewClicked'");
    viewBindPhone = view;
    // Both listeners call the same handler, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyAccountTvPhoneNum = null;
    target.mMyAccountRlPhoneNum = null;
    target.mMyAccountLlUnbindPhone = null;

    // Both listeners are removed so neither view keeps the activity reachable.
    viewPhoneNum.setOnClickListener(null);
    viewPhoneNum = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
  }
}
