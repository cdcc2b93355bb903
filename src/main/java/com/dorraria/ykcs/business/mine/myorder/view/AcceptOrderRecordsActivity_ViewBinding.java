/*
 * Wires AcceptOrderRecordsActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view from a source view and assigns it to the activity's
 * field. For four ids it attaches debounced click listeners that all forward to the activity's
 * single onClick. The clickable views are kept so that unbind can clear the activity's fields and
 * detach those listeners. unbind may run only once.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.widget.LineGridView;

public class AcceptOrderRecordsActivity_ViewBinding implements Unbinder {
    private AcceptOrderRecordsActivity target;

    /**
     * Clickable views are held here so unbind can remove their listeners even after the activity's
     * own fields are cleared.
     */
    private View viewRecordTotalTimes;
    private View viewMothOrderNum;
    private View viewMothServiceTime;
    private View viewRightContainerRightImage;

    @UiThread
    public AcceptOrderRecordsActivity_ViewBinding(AcceptOrderRecordsActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AcceptOrderRecordsActivity_ViewBinding(final AcceptOrderRecordsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        target.mAcceptOrderTvTodayStartOrderTime = Utils.findRequiredViewAsType(source, R.id.accept_order_tv_today_start_order_time, "field 'mAcceptOrderTvTodayStartOrderTime'", TextView.class);
        target.mAccpetOrderTvHistoryTotalTime = Utils.findRequiredViewAsType(source, R.id.accpet_order_tv_history_total_time, "field 'mAccpetOrderTvHistoryTotalTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.record_total_times, "field 'mRecordTotalTimes' and method 'onClick'");
        target.mRecordTotalTimes = Utils.castView(view, R.id.record_total_times, "field 'mRecordTotalTimes'", LinearLayout.class);
        viewRecordTotalTimes = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, then forwards to the activity's onClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mAcceptOrderGvMothOrderNum = Utils.findRequiredViewAsType(source, R.id.accept_order_gv_moth_order_num, "field 'mAcceptOrderGvMothOrderNum'", LineGridView.class);
        target.mAcceptOrderGvMothServiceTime = Utils.findRequiredViewAsType(source, R.id.accept_order_gv_moth_service_time, "field 'mAcceptOrderGvMothServiceTime'", LineGridView.class);
        // This view is bound only for its click, so no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.accept_order_ll_moth_order_num, "method 'onClick'");
        viewMothOrderNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.accept_order_ll_moth_service_time, "method 'onClick'");
        viewMothServiceTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_container_right_image, "method 'onClick'");
        viewRightContainerRightImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AcceptOrderRecordsActivity target = this.target;
        // Clearing target before anything else makes a second unbind call throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAcceptOrderTvTodayStartOrderTime = null;
        target.mAccpetOrderTvHistoryTotalTime = null;
        target.mRecordTotalTimes = null;
        target.mAcceptOrderGvMothOrderNum = null;
        target.mAcceptOrderGvMothServiceTime = null;

        // Removing the listeners drops the references the views hold back to the activity through
        // the anonymous classes.
        viewRecordTotalTimes.setOnClickListener(null);
        viewRecordTotalTimes = null;
        viewMothOrderNum.setOnClickListener(null);
        viewMothOrderNum = null;
        viewMothServiceTime.setOnClickListener(null);
        viewMothServiceTime = null;
        viewRightContainerRightImage.setOnClickListener(null);
        viewRightContainerRightImage = null;
    }
}
