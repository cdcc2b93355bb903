/*
 * Connects the view fields of AppealResultActivity to views in its layout and clears them again.
 * The constructor looks up each @BindView id under a root view and stores the view in the matching
 * field. unbind nulls every field and can run only once per binding.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class AppealResultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks this binding as already cleared.
     */
    private AppealResultActivity target;

    @UiThread
    public AppealResultActivity_ViewBinding(AppealResultActivity target) {
        // With no root given, the activity window's decor view is used, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppealResultActivity_ViewBinding(AppealResultActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the given class under source; the quoted field text is
        // used to name the field in the error if it does not.
        target.mAppealResultIvAppealStatus = Utils.findRequiredViewAsType(source, R.id.appeal_result_iv_appeal_status, "field 'mAppealResultIvAppealStatus'", ImageView.class);
        target.mAppealResultTvAppealStatus = Utils.findRequiredViewAsType(source, R.id.appeal_result_tv_appeal_status, "field 'mAppealResultTvAppealStatus'", TextView.class);
        target.mAppealResultTvRejectReason = Utils.findRequiredViewAsType(source, R.id.appeal_result_tv_reject_reason, "field 'mAppealResultTvRejectReason'", TextView.class);
        target.mAppealResultLlRejectReason = Utils.findRequiredViewAsType(source, R.id.appeal_result_ll_reject_reason, "field 'mAppealResultLlRejectReason'", LinearLayout.class);
        target.mAppealResultTvOrderTime = Utils.findRequiredViewAsType(source, R.id.appeal_result_tv_order_time, "field 'mAppealResultTvOrderTime'", TextView.class);
        target.mAppealResultTvAppealReason = Utils.findRequiredViewAsType(source, R.id.appeal_result_tv_appeal_reason, "field 'mAppealResultTvAppealReason'", TextView.class);
        target.mAppealResultRcvAppealImages = Utils.findRequiredViewAsType(source, R.id.appeal_result_rcv_appeal_images, "field 'mAppealResultRcvAppealImages'", RecyclerView.class);
        target.mAppealResultLlAppealImages = Utils.findRequiredViewAsType(source, R.id.appeal_result_ll_appeal_images, "field 'mAppealResultLlAppealImages'", LinearLayout.class);
        target.mAppealResultTvSuccessTips = Utils.findRequiredViewAsType(source, R.id.appeal_result_tv_success_tips, "field 'mAppealResultTvSuccessTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppealResultActivity target = this.target;
        // A second call to unbind on the same binding fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a later call hits the check above.
        this.target = null;

        // After this the activity no longer references any of the nine bound views.
        target.mAppealResultIvAppealStatus = null;
        target.mAppealResultTvAppealStatus = null;
        target.mAppealResultTvRejectReason = null;
        target.mAppealResultLlRejectReason = null;
        target.mAppealResultTvOrderTime = null;
        target.mAppealResultTvAppealReason = null;
        target.mAppealResultRcvAppealImages = null;
        target.mAppealResultLlAppealImages = null;
        target.mAppealResultTvSuccessTips = null;
    }
}
