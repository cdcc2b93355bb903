/*
 * Binds TaskActivity's annotated fields to views found by id under a source view, and routes
 * clicks on the back, start, stop and records views to onViewClicked. The constructor fills the
 * fields and keeps each clickable view in its own field. unbind later clears both the activity's
 * fields and those listeners, and can succeed only once per instance.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorraria.ykcs.R;

public class TaskActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which makes a second unbind throw.
     */
    private TaskActivity target;

    /**
     * Clickable views kept so unbind can remove their listeners.
     */
    private View view2131296691;
    private View view2131296692;
    private View view2131296690;
    private View view2131297571;

    @UiThread
    public TaskActivity_ViewBinding(TaskActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskActivity_ViewBinding(final TaskActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is missing or the view is not of the given class; the
        // message string names the field or method for that error.
        target.mTaskXtablTaskType = Utils.findRequiredViewAsType(source, R.id.task_xtabl_task_type, "field 'mTaskXtablTaskType'", XTabLayout.class);
        target.mTaskVpTaskContent = Utils.findRequiredViewAsType(source, R.id.task_vp_task_content, "field 'mTaskVpTaskContent'", ViewPager.class);
        target.mFindFgIvTakingOrder = Utils.findRequiredViewAsType(source, R.id.find_fg_iv_taking_order, "field 'mFindFgIvTakingOrder'", ImageView.class);
        // The stop button is both a field and a click source, so it is looked up once, cast to
        // Button, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.find_fg_bt_stop_order, "field 'mFindFgBtStopOrder' and method 'onViewClicked'");
        target.mFindFgBtStopOrder = Utils.castView(view, R.id.find_fg_bt_stop_order, "field 'mFindFgBtStopOrder'", Button.class);
        view2131296691 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
        // passes the clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_fg_bt_take_order_records, "field 'mFindFgBtTakeOrderRecords' and method 'onViewClicked'");
        target.mFindFgBtTakeOrderRecords = Utils.castView(view, R.id.find_fg_bt_take_order_records, "field 'mFindFgBtTakeOrderRecords'", Button.class);
        view2131296692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_fg_bt_start_order, "field 'mFindFgBtStartOrder' and method 'onViewClicked'");
        target.mFindFgBtStartOrder = Utils.castView(view, R.id.find_fg_bt_start_order, "field 'mFindFgBtStartOrder'", Button.class);
        view2131296690 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTaskListEmptyDataRl = Utils.findRequiredViewAsType(source, R.id.task_list_empty_data_rl, "field 'mTaskListEmptyDataRl'", RelativeLayout.class);
        // The back view has no field and is bound only for its click.
        view = Utils.findRequiredView(source, R.id.task_iv_back, "method 'onViewClicked'");
        view2131297571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskActivity target = this.target;
        // A second call finds target null and fails instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.mTaskXtablTaskType = null;
        target.mTaskVpTaskContent = null;
        target.mFindFgIvTakingOrder = null;
        target.mFindFgBtStopOrder = null;
        target.mFindFgBtTakeOrderRecords = null;
        target.mFindFgBtStartOrder = null;
        target.mTaskListEmptyDataRl = null;

        // Removing the listeners stops the views from calling back into the activity.
        view2131296691.setOnClickListener(null);
        view2131296691 = null;
        view2131296692.setOnClickListener(null);
        view2131296692 = null;
        view2131296690.setOnClickListener(null);
        view2131296690 = null;
        view2131297571.setOnClickListener(null);
        view2131297571 = null;
    }
}
