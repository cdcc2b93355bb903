/*
 * Looks up the income screen's recycler and refresh views by id, stores them into the activity's
 * fields, and clears them on unbind.
 */
package com.dorraria.ykcs.business.mine.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  private IncomeDetailActivity target;

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target) {
    // Uses the window's decor view as the root for the view search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.mIncomeDetailVrv = Utils.findRequiredViewAsType(source, R.id.income_detail_vrv, "field 'mIncomeDetailVrv'", VRecyclerView.class);
    target.mIncomeDetailSrl = Utils.findRequiredViewAsType(source, R.id.income_detail_srl, "field 'mIncomeDetailSrl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding the views after unbinding.
    target.mIncomeDetailVrv = null;
    target.mIncomeDetailSrl = null;
  }
}
