/*
 * Connects ResetPaswdActivity's fields to the views in its layout, sends clicks on btn_next to
 * onViewClicked, and undoes both in unbind. ButterKnife.bind in the activity creates it, and the
 * fields must not be used after unbind clears them.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ResetPaswdActivity_ViewBinding implements Unbinder {
    private ResetPaswdActivity target;

    private View view2131296361;

    /**
     * With no source view given, the window's decor view is searched, since it holds the whole
     * activity layout.
     */
    @UiThread
    public ResetPaswdActivity_ViewBinding(ResetPaswdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPaswdActivity_ViewBinding(final ResetPaswdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without one of these views fails at bind time instead of later.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        view2131296361 = view;
        // DebouncingOnClickListener drops a click that arrives right after another one has been
        // handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_reset_suc=Utils.findRequiredViewAsType(source,R.id.tv_reset_suc,"field 'tv_reset_suc'", TextView.class);
        target.tv_flag =Utils.findRequiredViewAsType(source,R.id.tv_flag,"field 'tv_flag'", TextView.class);
        target.input=Utils.findRequiredViewAsType(source,R.id.input,"field 'input'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ResetPaswdActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCheckCode = null;
        target.btnNext = null;
        target.tv_reset_suc = null;
        target.tv_flag = null;
        target.input = null;

        // Removing the listener stops the button from calling back into the released activity.
        view2131296361.setOnClickListener(null);
        view2131296361 = null;
    }
}
