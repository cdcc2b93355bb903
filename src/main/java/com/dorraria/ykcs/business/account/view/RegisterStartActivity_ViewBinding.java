/*
 * Connects RegisterStartActivity's fields to views by id and sends clicks on seven views to its
 * single onViewClicked, where the view id picks the branch. Five views are stored in activity
 * fields; the get-code view and the three agreement links are only wired for clicks. Each
 * clickable view is kept here so unbind can detach its listener after nulling the fields.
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

public class RegisterStartActivity_ViewBinding implements Unbinder {
    private RegisterStartActivity target;

    /**
     * These hold the clickable views only so that unbind can remove their listeners; the target's
     * fields are cleared separately.
     */
    private View viewTvPhoneCode;
    private View viewBtnNext;
    private View viewTvGoLogin;
    private View viewTvGetCheckCode;
    private View viewRegisterServiceAgreement1;
    private View viewRegisterServiceAgreement2;
    private View viewRegisterServiceAgreement3;

    @UiThread
    public RegisterStartActivity_ViewBinding(RegisterStartActivity target) {
        // Uses the decor view as the search root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterStartActivity_ViewBinding(final RegisterStartActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws with the quoted description, so the layout must
        // contain every id listed here.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        // A view that is both a field and a click target is found once and then cast to the
        // field's type.
        view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onViewClicked'");
        target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
        viewTvPhoneCode = view;
        // Every listener here is debouncing and forwards the clicked view, so onViewClicked tells
        // the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPaw = Utils.findRequiredViewAsType(source, R.id.et_paw, "field 'etPaw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
        target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
        viewTvGoLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view gets no field here; the activity finds it itself in onCreate.
        view = Utils.findRequiredView(source, R.id.tv_get_check_code, "method 'onViewClicked'");
        viewTvGetCheckCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_service_agreement_1, "method 'onViewClicked'");
        viewRegisterServiceAgreement1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_service_agreement_2, "method 'onViewClicked'");
        viewRegisterServiceAgreement2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_service_agreement_3, "method 'onViewClicked'");
        viewRegisterServiceAgreement3 = view;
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
        RegisterStartActivity target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the five bound fields are cleared; tvGetCheckCode, which the activity assigns
        // itself, is left alone.
        target.etAccount = null;
        target.tvPhoneCode = null;
        target.etPaw = null;
        target.btnNext = null;
        target.tvGoLogin = null;

        // Removing the listeners releases the anonymous listeners, each of which holds the
        // activity through the captured target.
        viewTvPhoneCode.setOnClickListener(null);
        viewTvPhoneCode = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewTvGoLogin.setOnClickListener(null);
        viewTvGoLogin = null;
        viewTvGetCheckCode.setOnClickListener(null);
        viewTvGetCheckCode = null;
        viewRegisterServiceAgreement1.setOnClickListener(null);
        viewRegisterServiceAgreement1 = null;
        viewRegisterServiceAgreement2.setOnClickListener(null);
        viewRegisterServiceAgreement2 = null;
        viewRegisterServiceAgreement3.setOnClickListener(null);
        viewRegisterServiceAgreement3 = null;
    }
}
