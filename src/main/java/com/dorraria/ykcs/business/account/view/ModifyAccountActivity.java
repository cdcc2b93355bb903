/*
 * Screen for adding a phone to an account that has none, or replacing the current one. The mode is
 * decided once in initView from the stored translator's phone. The code button calls getCheckCode
 * with type 'Bind' and the confirm button calls bindPhone, both on LoginRegisterPresenter. The
 * presenter's checkSuc and showImgCheckCode callbacks open the result dialog and the image-code
 * dialog. The country code comes back from ChooseCountryActivity and is kept in the phone-code
 * view with a leading '+'.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.session.AppHelper;

public class ModifyAccountActivity extends LoginRegisterPresenter.LoginRegisterView {


    @BindView(R.id.modify_account_tv_old_account)
    TextView mModifyAccountTvOldAccount;
    @BindView(R.id.modify_account_et_new_account)
    EditText mModifyAccountEtNewAccount;
    @BindView(R.id.modify_account_et_identify)
    EditText mModifyAccountEtIdentify;
    @BindView(R.id.modify_account_tv_get_idendtify)
    TextView mModifyAccountTvGetIdendtify;
    @BindView(R.id.modify_account_tv_tips)
    TextView mModifyAccountTvTips;
    @BindView(R.id.modify_account_tv_new_account_tips)
    TextView mModifyAccountTvNewAccountTips;
    @BindView(R.id.modify_account_tv_phone_code)
    TextView mModifyAccountTvPhoneCode;

    /**
     * True when the account had no phone at load time. It selects the dialog texts and the action
     * taken after success.
     */
    private boolean isBindPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_account);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Hands the presenter the button its countdown drives. This must happen before any code
        // request.
        tvGetCheckCode = mModifyAccountTvGetIdendtify;
        String oldPhone = MeApplication.instance.getCurrentTranslator().getPhone();
        // No current phone means bind mode, so the old-account and new-account tip views are
        // hidden.
        if (TextUtils.isEmpty(oldPhone)) {
            setTitle(R.string.modify_account_title_bind);
            mModifyAccountTvOldAccount.setVisibility(View.GONE);
            mModifyAccountTvNewAccountTips.setVisibility(View.GONE);
            isBindPhone = true;
        } else {
            // The current phone is masked by AppHelper and inserted into an HTML-formatted string
            // resource.
            mModifyAccountTvOldAccount.setText(Html.fromHtml(String.format(getString(R.string.modify_account_current_account), AppHelper.maskString(oldPhone))));
            setTitle(R.string.modify_account_title_modify);

        }
    }

    @Override
    public void matchStatusBarColor() {
        // The white background with a light status bar is applied only from API 23; older versions
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void createPresenter() {
        mPresenter = new LoginRegisterPresenter();
    }

    @OnClick({R.id.modify_account_tv_get_idendtify, R.id.modify_account_bt_sure,
            R.id.modify_account_tv_phone_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_account_tv_get_idendtify:
                // An empty phone is rejected here because getCheckCode only checks the mainland
                // format. The empty imgCode means no image code is sent.
                String phone = mModifyAccountEtNewAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                } else {
                    mPresenter.getCheckCode(phone, mModifyAccountTvPhoneCode.getText().toString().trim(), "", "Bind");
                }
                break;
            case R.id.modify_account_bt_sure:
                mPresenter.bindPhone(mModifyAccountEtNewAccount.getText().toString().trim(), mModifyAccountTvPhoneCode.getText().toString().trim(),
                        mModifyAccountEtIdentify.getText().toString().trim());
                break;
            case R.id.modify_account_tv_phone_code:
                // 10011 must match the request code checked in onActivityResult.
                goActivity(ChooseCountryActivity.class, false, 10011);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK && null != data) {
            String code = data.getStringExtra("countryCode");
            // Only a different country code resets state: the button is re-enabled and any running
            // countdown is cancelled, so a code can be requested for the new region at once.
            // Choosing the same code leaves a running countdown alone.
            if (!("+" + code).equals(mModifyAccountTvPhoneCode.getText().toString().trim())) {
                mModifyAccountTvPhoneCode.setText("+" + code);
                mModifyAccountTvGetIdendtify.setEnabled(true);
                mModifyAccountTvGetIdendtify.setText("获取验证码");
                if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed()) {
                    mPresenter.disposable.dispose();
                }
            }
        }
    }

    private void showModifySuccessDialog() {
        final AccountResultDialog dialog = new AccountResultDialog(this);
        if (isBindPhone) {
            dialog.setData("手机账号绑定成功", R.drawable.modify_account_success_icon,
                    "现在你可以使用手机号码登录", "确认");
        } else {
            dialog.setData("手机账号修改成功", R.drawable.modify_account_success_icon,
                    "原手机账号已失效，\n请使用新手机号码登录", "重新登录");
        }
        dialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
            @Override
            public void onClickButton() {
                // Bind mode opens MainActivity with both arguments set to 4. Modify mode closes
                // every activity except MainActivity and the top one, logs out and opens the login
                // screen.
                if (isBindPhone) {
                    MainActivity.startMainActivity(ModifyAccountActivity.this, 4, 4);
                } else {
                    AppManager.getInstance().finishAllActivityExceptOneAndTop(MainActivity.class);
                    AppHelper.logout(getApplicationContext());
                    goActivity(LoginActivity.class, true);
                }
            }
        });
        dialog.show();

    }

    @Override
    public void checkSuc() {
        showModifySuccessDialog();
    }

    @Override
    public void showImgCheckCode() {
        ImageIdentifyDialog dialog = new ImageIdentifyDialog(this);
        dialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
            @Override
            public void onSure(String code) {
                // The phone is read again when the dialog is confirmed, so edits made in the
                // meantime are used. It is sent together with the image code.
                String phone = mModifyAccountEtNewAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                } else {
                    mPresenter.getCheckCode(phone, mModifyAccountTvPhoneCode.getText().toString().trim(), code, "Bind");
                }
            }
        });
        dialog.show();
    }
}
