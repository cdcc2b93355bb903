/*
 * Binds the views and clicks of FocusActivity for ButterKnife. The constructor finds the recycler
 * view and two buttons under a root view, stores them in the activity's fields, and wires both
 * buttons to onViewClicked through debouncing listeners. unbind undoes this once.
 */
package com.dorraria.ykcs.business.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class FocusActivity_ViewBinding implements Unbinder {
    private FocusActivity target;

    /**
     * Kept so unbind can remove the click listeners.
     */
    private View btnChangeView;
    private View btnFocusAllView;

    @UiThread
    public FocusActivity_ViewBinding(FocusActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FocusActivity_ViewBinding(final FocusActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source,R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        // Throws if the id is missing. The description names the field and method for that error.
        view = Utils.findRequiredView(source,R.id.btn_change, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(view,R.id.btn_change, "field 'btnChange'", Button.class);
        btnChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_focus_all, "field 'btnFocusAll' and method 'onViewClicked'");
        target.btnFocusAll = Utils.castView(view,R.id.btn_focus_all, "field 'btnFocusAll'", Button.class);
        btnFocusAllView = view;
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
        FocusActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnChange = null;
        target.btnFocusAll = null;

        // Clearing the listeners stops the buttons from holding the activity through the anonymous
        // classes.
        btnChangeView.setOnClickListener(null);
        btnChangeView = null;
        btnFocusAllView.setOnClickListener(null);
        btnFocusAllView = null;
    }
}
