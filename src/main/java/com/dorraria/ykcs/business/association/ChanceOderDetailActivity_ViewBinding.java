/*
 * Connects ChanceOderDetailActivity to its layout. The constructor looks up each annotated id
 * under the source view, casts it, and assigns it to the activity field. The close, share and
 * sign-up views also get a debouncing click listener that forwards to target.onClick. unbind
 * undoes all of this once: it nulls the fields and removes the three listeners.
 */
package com.dorraria.ykcs.business.association;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ChanceOderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ChanceOderDetailActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity fields are nulled.
   */
  private View viewOrderDetailIvClose;

  private View viewOrderDetailIvShare;

  private View viewOrderDetailBtSiginUp;

  @UiThread
  public ChanceOderDetailActivity_ViewBinding(ChanceOderDetailActivity target) {
    // Uses the window's decor view as the root, so every id in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChanceOderDetailActivity_ViewBinding(final ChanceOderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout;
    // castView checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.order_detail_iv_close, "field 'mOrderDetailIvClose' and method 'onClick'");
    target.mOrderDetailIvClose = Utils.castView(view, R.id.order_detail_iv_close, "field 'mOrderDetailIvClose'", ImageView.class);
    viewOrderDetailIvClose = view;
    // The debouncing listener drops clicks that arrive before its re-enable step (posted after a
    // click) has run, so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are looked up and type-checked in a single call.
    target.mOrderDetailTvTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_title, "field 'mOrderDetailTvTitle'", TextView.class);
    target.mOrderDetailTvPublishTime = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_publish_time, "field 'mOrderDetailTvPublishTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_iv_share, "field 'mOrderDetailIvShare' and method 'onClick'");
    target.mOrderDetailIvShare = Utils.castView(view, R.id.order_detail_iv_share, "field 'mOrderDetailIvShare'", ImageView.class);
    viewOrderDetailIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mOrderDetailTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_title, "field 'mOrderDetailTvOrderTitle'", TextView.class);
    target.mOrderDetailTvLanguageType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_language_type, "field 'mOrderDetailTvLanguageType'", TextView.class);
    target.mOrderDetailTvPersonNum = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_person_num, "field 'mOrderDetailTvPersonNum'", TextView.class);
    target.mOrderDetailTvAddress = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_address, "field 'mOrderDetailTvAddress'", TextView.class);
    target.mOrderDetailTvOrderTimeDuration = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_time_duration, "field 'mOrderDetailTvOrderTimeDuration'", TextView.class);
    target.mOrderDetailTvOrderLable = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_lable, "field 'mOrderDetailTvOrderLable'", TextView.class);
    target.mOrderDetailTvContactsPhone = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_contacts_phone, "field 'mOrderDetailTvContactsPhone'", TextView.class);
    target.mOrderDetailTvContactsQq = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_contacts_qq, "field 'mOrderDetailTvContactsQq'", TextView.class);
    target.mOrderDetailTvContactsEmail = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_contacts_email, "field 'mOrderDetailTvContactsEmail'", TextView.class);
    // Bound like the other fields, even though the activity does not read this layout field
    // anywhere.
    target.mOrderDetailLlMeOrder = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_me_order, "field 'mOrderDetailLlMeOrder'", LinearLayout.class);
    target.mOrderDetailTvRemark = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_remark, "field 'mOrderDetailTvRemark'", TextView.class);
    target.mOrderDetailTvHasSignUpNum = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_has_sign_up_num, "field 'mOrderDetailTvHasSignUpNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_bt_sigin_up, "field 'mOrderDetailBtSiginUp' and method 'onClick'");
    target.mOrderDetailBtSiginUp = Utils.castView(view, R.id.order_detail_bt_sigin_up, "field 'mOrderDetailBtSiginUp'", Button.class);
    viewOrderDetailBtSiginUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanceOderDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind fails at the check above.
    this.target = null;

    target.mOrderDetailIvClose = null;
    target.mOrderDetailTvTitle = null;
    target.mOrderDetailTvPublishTime = null;
    target.mOrderDetailIvShare = null;
    target.mOrderDetailTvOrderTitle = null;
    target.mOrderDetailTvLanguageType = null;
    target.mOrderDetailTvPersonNum = null;
    target.mOrderDetailTvAddress = null;
    target.mOrderDetailTvOrderTimeDuration = null;
    target.mOrderDetailTvOrderLable = null;
    target.mOrderDetailTvContactsPhone = null;
    target.mOrderDetailTvContactsQq = null;
    target.mOrderDetailTvContactsEmail = null;
    target.mOrderDetailLlMeOrder = null;
    target.mOrderDetailTvRemark = null;
    target.mOrderDetailTvHasSignUpNum = null;
    target.mOrderDetailBtSiginUp = null;

    // Each listener closes over target, so it is removed here to stop the views from keeping the
    // activity reachable.
    viewOrderDetailIvClose.setOnClickListener(null);
    viewOrderDetailIvClose = null;
    viewOrderDetailIvShare.setOnClickListener(null);
    viewOrderDetailIvShare = null;
    viewOrderDetailBtSiginUp.setOnClickListener(null);
    viewOrderDetailBtSiginUp = null;
  }
}
