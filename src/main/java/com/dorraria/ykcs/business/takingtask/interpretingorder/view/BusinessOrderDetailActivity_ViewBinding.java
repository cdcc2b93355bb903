/*
 * Finds the order detail screen's views under a given root view, stores them in the activity's
 * fields, and sends clicks on the close image and the sign-up button to the activity's
 * onViewClicked. The constructor must run on the UI thread before the activity reads those fields.
 * unbind later nulls every field and detaches both listeners, and may be called only once. The two
 * view fields keep the clickable views so unbind can still reach their listeners after the
 * activity's own references are cleared.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class BusinessOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; null here means the bindings were already
   * cleared.
   */
  private BusinessOrderDetailActivity target;

  private View view2131297232;

  private View view2131297226;

  @UiThread
  public BusinessOrderDetailActivity_ViewBinding(BusinessOrderDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessOrderDetailActivity_ViewBinding(final BusinessOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error raised for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.order_detail_iv_close, "field 'mOrderDetailIvClose' and method 'onViewClicked'");
    target.mOrderDetailIvClose = Utils.castView(view, R.id.order_detail_iv_close, "field 'mOrderDetailIvClose'", ImageView.class);
    view2131297232 = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views call this same method, so the activity has to tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    // Does lookup and cast in one step, and throws if the id is absent or the view is not a
    // TextView.
    target.mOrderDetailTvTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_title, "field 'mOrderDetailTvTitle'", TextView.class);
    target.mOrderDetailTvEndTime = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_end_time, "field 'mOrderDetailTvEndTime'", TextView.class);
    target.mOrderDetailTvLanguageType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_language_type, "field 'mOrderDetailTvLanguageType'", TextView.class);
    target.mOrderDetailTvIndustry = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_industry, "field 'mOrderDetailTvIndustry'", TextView.class);
    target.mOrderDetailTvOrderTimeDuration = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_time_duration, "field 'mOrderDetailTvOrderTimeDuration'", TextView.class);
    target.mOrderDetailTvTaskIntrodution = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_task_introdution, "field 'mOrderDetailTvTaskIntrodution'", TextView.class);
    target.mOrderDetailGvAnnex = Utils.findRequiredViewAsType(source, R.id.order_detail_gv_annex, "field 'mOrderDetailGvAnnex'", GridView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_bt_sigin_up, "field 'mOrderDetailBtSiginUp' and method 'onViewClicked'");
    target.mOrderDetailBtSiginUp = Utils.castView(view, R.id.order_detail_bt_sigin_up, "field 'mOrderDetailBtSiginUp'", Button.class);
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mOrderDetailLlAnnexEmpty = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_annex_empty, "field 'mOrderDetailLlAnnexEmpty'", LinearLayout.class);
    target.mOrderDetailRlAnnex = Utils.findRequiredViewAsType(source, R.id.order_detail_rl_annex, "field 'mOrderDetailRlAnnex'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BusinessOrderDetailActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderDetailIvClose = null;
    target.mOrderDetailTvTitle = null;
    target.mOrderDetailTvEndTime = null;
    target.mOrderDetailTvLanguageType = null;
    target.mOrderDetailTvIndustry = null;
    target.mOrderDetailTvOrderTimeDuration = null;
    target.mOrderDetailTvTaskIntrodution = null;
    target.mOrderDetailGvAnnex = null;
    target.mOrderDetailBtSiginUp = null;
    target.mOrderDetailLlAnnexEmpty = null;
    target.mOrderDetailRlAnnex = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
  }
}
