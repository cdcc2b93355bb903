/*
 * Connects the detail activity's annotated fields and click handler to the views of its layout.
 * The constructor looks up each view by id and writes it into the activity's field, casting it to
 * the declared type. Four clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked, and the binder keeps those four views so it can detach them later. unbind
 * reverses all of this once, nulling the fields and listeners. A second call throws.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.widget.MyNestedScrollView;

public class BaseLightOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, so a second unbind call finds it null and throws.
     */
    private BaseLightOrderDetailActivity target;

    /**
     * These references are kept only so unbind can clear the click listeners.
     */
    private View orderManagerTvCopyView;
    private View orderManagerBtConstactUserView;
    private View orderManagerBtStartTranslateView;
    private View rightContainerTitleTextView;

    @UiThread
    public BaseLightOrderDetailActivity_ViewBinding(BaseLightOrderDetailActivity target) {
        // Searches from the window's decor view, so views anywhere in the window are found,
        // including the title bar.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseLightOrderDetailActivity_ViewBinding(final BaseLightOrderDetailActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        // Throws IllegalStateException naming the field if the id is absent from the layout, and
        // casts the view to the given type.
        target.mOrderManagerTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_status, "field 'mOrderManagerTvOrderStatus'", TextView.class);
        target.mOrderManagerTvOrderType = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_type, "field 'mOrderManagerTvOrderType'", TextView.class);
        target.mOrderManagerTvOrderLans = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_lans, "field 'mOrderManagerTvOrderLans'", TextView.class);
        target.mOrderManagerTvOrderTranslateWords = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_translate_words, "field 'mOrderManagerTvOrderTranslateWords'", TextView.class);
        target.mOrderManagerTvOrderEndTime = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_end_time, "field 'mOrderManagerTvOrderEndTime'", TextView.class);
        target.mOrderManagerRlTranslateContent = Utils.findRequiredViewAsType(source, R.id.order_manager_rl_translate_content, "field 'mOrderManagerRlTranslateContent'", RelativeLayout.class);
        target.mOrderManagerTvOrderRemark = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_remark, "field 'mOrderManagerTvOrderRemark'", TextView.class);
        target.mOrderManagerTvOrderId = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_id, "field 'mOrderManagerTvOrderId'", TextView.class);
        // A view that also takes a listener is found as a plain View first and then cast, so one
        // reference is both stored in the field and given the listener.
        view = Utils.findRequiredView(source, R.id.order_manager_tv_copy, "field 'mOrderManagerTvCopy' and method 'onViewClicked'");
        target.mOrderManagerTvCopy = Utils.castView(view, R.id.order_manager_tv_copy, "field 'mOrderManagerTvCopy'", TextView.class);
        orderManagerTvCopyView = view;
        // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
        // posted back to the main thread, across all bound views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mOrderManagerTvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.order_manager_tv_order_create_time, "field 'mOrderManagerTvOrderCreateTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.order_manager_bt_constact_user, "field 'mOrderManagerBtConstactUser' and method 'onViewClicked'");
        target.mOrderManagerBtConstactUser = Utils.castView(view, R.id.order_manager_bt_constact_user, "field 'mOrderManagerBtConstactUser'", Button.class);
        orderManagerBtConstactUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_manager_bt_start_translate, "field 'mOrderManagerBtStartTranslate' and method 'onViewClicked'");
        target.mOrderManagerBtStartTranslate = Utils.castView(view, R.id.order_manager_bt_start_translate, "field 'mOrderManagerBtStartTranslate'", Button.class);
        orderManagerBtStartTranslateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mOrderManagerNsv = Utils.findRequiredViewAsType(source, R.id.order_manager_nsv, "field 'mOrderManagerNsv'", MyNestedScrollView.class);
        // The title text has no bound field. Only its click is wired here, while the activity
        // reaches the same view through titleViews.
        view = Utils.findRequiredView(source, R.id.right_container_title_text, "method 'onViewClicked'");
        rightContainerTitleTextView = view;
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
        BaseLightOrderDetailActivity target = this.target;
        // Calling unbind twice fails fast rather than touching an activity that has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binder holds no reference to the activity once this method
        // returns.
        this.target = null;

        // Nulling the fields releases the view tree even while the activity object itself is still
        // referenced.
        target.mOrderManagerTvOrderStatus = null;
        target.mOrderManagerTvOrderType = null;
        target.mOrderManagerTvOrderLans = null;
        target.mOrderManagerTvOrderTranslateWords = null;
        target.mOrderManagerTvOrderEndTime = null;
        target.mOrderManagerRlTranslateContent = null;
        target.mOrderManagerTvOrderRemark = null;
        target.mOrderManagerTvOrderId = null;
        target.mOrderManagerTvCopy = null;
        target.mOrderManagerTvOrderCreateTime = null;
        target.mOrderManagerBtConstactUser = null;
        target.mOrderManagerBtStartTranslate = null;
        target.mOrderManagerNsv = null;

        // Removing the listeners releases the anonymous listeners, each of which holds a reference
        // to target.
        orderManagerTvCopyView.setOnClickListener(null);
        orderManagerTvCopyView = null;
        orderManagerBtConstactUserView.setOnClickListener(null);
        orderManagerBtConstactUserView = null;
        orderManagerBtStartTranslateView.setOnClickListener(null);
        orderManagerBtStartTranslateView = null;
        rightContainerTitleTextView.setOnClickListener(null);
        rightContainerTitleTextView = null;
    }
}
