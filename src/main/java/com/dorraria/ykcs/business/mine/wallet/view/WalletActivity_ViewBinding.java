/*
 * Binds the withdraw text view and routes clicks from four views to onViewClicked through
 * debouncing listeners. Each view is kept so unbind can detach its listener. unbind may run only
 * once: it clears the target's field, removes every listener and drops the view references.
 */
package com.dorraria.ykcs.business.mine.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Each clickable view is stored so unbind can remove its listener without looking it up again.
   */
  private View viewRightContainerTitleText;

  private View viewWalletRlWithdraw;

  private View viewWalletRlIncomeDetail;

  private View viewWalletBtCommonRequestion;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    // Reused for each lookup in turn.
    View view;
    // Throws if the id is missing or is not a TextView.
    target.mWalletTvWithdraw = Utils.findRequiredViewAsType(source, R.id.wallet_tv_withdraw, "field 'mWalletTvWithdraw'", TextView.class);
    // findRequiredView throws when the id is absent, and names onViewClicked in the message.
    view = Utils.findRequiredView(source, R.id.right_container_title_text, "method 'onViewClicked'");
    viewRightContainerTitleText = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps triggers a
    // single navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_rl_withdraw, "method 'onViewClicked'");
    viewWalletRlWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_rl_income_detail, "method 'onViewClicked'");
    viewWalletRlIncomeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_bt_common_requestion, "method 'onViewClicked'");
    viewWalletBtCommonRequestion = view;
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
    WalletActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWalletTvWithdraw = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes that capture target.
    viewRightContainerTitleText.setOnClickListener(null);
    viewRightContainerTitleText = null;
    viewWalletRlWithdraw.setOnClickListener(null);
    viewWalletRlWithdraw = null;
    viewWalletRlIncomeDetail.setOnClickListener(null);
    viewWalletRlIncomeDetail = null;
    viewWalletBtCommonRequestion.setOnClickListener(null);
    viewWalletBtCommonRequestion = null;
  }
}
