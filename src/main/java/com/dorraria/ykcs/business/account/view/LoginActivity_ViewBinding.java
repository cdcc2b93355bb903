/*
 * Connects LoginActivity's views to its fields and click handler. The constructor finds each
 * required view in the source hierarchy and casts it into the activity's field. Each of the seven
 * clickable ids gets a debouncing listener that forwards to onViewClicked. Those clickable views
 * are also kept here, so unbind can detach their listeners after nulling the activity's fields;
 * unbind may run only once.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private LoginActivity target;

    /**
     * Kept separately from the activity's fields so listeners can still be removed after those
     * fields are nulled.
     */
    private View viewIvClose;
    private View viewBtnLoginNoPsw;
    private View viewTvForgetPsw;
    private View viewBtnLogin;
    private View viewTvGoRegister;
    private View viewTvGetCheckCode;
    private View viewTvPhoneCode;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        // Each clickable view forwards to the same onViewClicked, which chooses the action by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_no_psw, "field 'btnLoginNoPsw' and method 'onViewClicked'");
        target.btnLoginNoPsw = Utils.castView(view, R.id.btn_login_no_psw, "field 'btnLoginNoPsw'", Button.class);
        viewBtnLoginNoPsw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are found and cast in one step.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPaw = Utils.findRequiredViewAsType(source, R.id.et_paw, "field 'etPaw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'tvForgetPsw' and method 'onViewClicked'");
        target.tvForgetPsw = Utils.castView(view, R.id.tv_forget_psw, "field 'tvForgetPsw'", TextView.class);
        viewTvForgetPsw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_register, "field 'tvGoRegister' and method 'onViewClicked'");
        target.tvGoRegister = Utils.castView(view, R.id.tv_go_register, "field 'tvGoRegister'", TextView.class);
        viewTvGoRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
        target.tvPawsName = Utils.findRequiredViewAsType(source, R.id.tv_paws_name, "field 'tvPawsName'", TextView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onViewClicked'");
        target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
        viewTvPhoneCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view gets a listener but no field here; the activity finds it itself in onCreate.
        view = Utils.findRequiredView(source, R.id.tv_get_check_code, "method 'onViewClicked'");
        viewTvGetCheckCode = view;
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
        LoginActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that any later call fails the check above.
        this.target = null;

        target.ivClose = null;
        target.btnLoginNoPsw = null;
        target.etAccount = null;
        target.etPaw = null;
        target.tvForgetPsw = null;
        target.btnLogin = null;
        target.tvGoRegister = null;
        target.tvFlag = null;
        target.tvAccountName = null;
        target.tvPawsName = null;
        target.input = null;
        target.tvPhoneCode = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // hold it.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewBtnLoginNoPsw.setOnClickListener(null);
        viewBtnLoginNoPsw = null;
        viewTvForgetPsw.setOnClickListener(null);
        viewTvForgetPsw = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewTvGoRegister.setOnClickListener(null);
        viewTvGoRegister = null;
        viewTvPhoneCode.setOnClickListener(null);
        viewTvPhoneCode = null;
        viewTvGetCheckCode.setOnClickListener(null);
        viewTvGetCheckCode = null;
    }
}
