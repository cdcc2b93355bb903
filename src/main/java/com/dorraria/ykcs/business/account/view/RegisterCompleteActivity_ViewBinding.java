/*
 * Connects RegisterCompleteActivity's annotated fields to views in the layout and routes btn_next
 * clicks to its onViewClicked. The one-argument constructor searches the window's decor view.
 * unbind clears every field set here and detaches the click listener, and it may run only once.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class RegisterCompleteActivity_ViewBinding implements Unbinder {
    private RegisterCompleteActivity target;

    private View viewBtnNext;

    @UiThread
    public RegisterCompleteActivity_ViewBinding(RegisterCompleteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterCompleteActivity_ViewBinding(final RegisterCompleteActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type, naming the field
        // in the message, so the layout and the fields must stay in step.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
        target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        // The debouncing listener drops repeat taps that arrive in quick succession before they
        // reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tv_flag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterCompleteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail the null check above.
        this.target = null;

        target.etPhone = null;
        target.etCheckCode = null;
        target.etNick = null;
        target.btnNext = null;
        target.tv_flag = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
