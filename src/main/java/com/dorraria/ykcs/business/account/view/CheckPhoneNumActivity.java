/*
 * Verifies a phone number with a code before opening the password-reset screen. The user picks a
 * country code through ChooseCountryActivity, enters a number, requests a code and submits it
 * through the presenter. Results come back through the overridden checkSuc and showImgCheckCode.
 * checkSuc passes the country code, phone and code on to ResetPaswdActivity. showImgCheckCode
 * requests the code again with an image code. When the "reset_password" extra is set, the phone
 * field is locked to the current translator's number.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.TranslatorBean;

public class CheckPhoneNumActivity extends LoginRegisterPresenter.LoginRegisterView {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_email_find_psw)
    TextView tvEmailFindPsw;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    /**
     * Left padding of etAccount in pixels, sized so the typed number starts clear of the
     * country-code label.
     */
    private int tvPhoneCodeWidth;
    /**
     * Stays false when there is no bundle, which leaves the phone field editable.
     */
    private boolean mResetPassword;

    @Override
    protected void createPresenter() {
        mPresenter = new LoginRegisterPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone_num);
        // 0xFFFFFFFF is opaque white in ARGB.
        findViewById(R.id.activity_base_container).setBackgroundColor(0xFFFFFFFF);
        ButterKnife.bind(this);
        // This field is assigned here and not by the generated binding, which only attaches a
        // click listener to this id; onActivityResult relies on it being set.
        tvGetCheckCode = findViewById(R.id.tv_get_check_code);
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
        Bundle bundle = getBundle();
        if (bundle != null) {
            mResetPassword = bundle.getBoolean("reset_password");
        }
        if (mResetPassword) {
            etAccount.setEnabled(false);
            TranslatorBean translatorBean = MeApplication.instance.getCurrentTranslator();
            etAccount.setText(translatorBean.phone);
        }
    }

    @OnClick({R.id.tv_phone_code, R.id.tv_email_find_psw, R.id.tv_get_check_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Both inputs are trimmed, and an empty phone is reported before an empty code, so
                // at most one toast appears per tap.
                String text = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showMessage(R.string.login_input_phone);

                } else if (TextUtils.isEmpty(etCheckCode.getText().toString().trim())) {
                    ToastUtil.showMessage(R.string.login_input_identify);

                } else {
                    // The country code is sent as the label shows it, with its leading "+", for
                    // example "+86".
                    mPresenter.registerCheckPhoneCode(tvPhoneCode.getText().toString().trim(), etAccount.getText().toString().trim(), etCheckCode.getText().toString().trim());
                }
                break;
            case R.id.tv_get_check_code:
                String phone = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                // The third argument is the image code, which is empty on a first request;
                // showImgCheckCode repeats this call with the code the user entered.
                mPresenter.getCheckCode(phone, tvPhoneCode.getText().toString().trim(), "", "Find");
                break;
            case R.id.tv_phone_code:
                // 10011 must match the request code checked in onActivityResult.
                goActivity(ChooseCountryActivity.class, false, 10011);
                break;
            case R.id.tv_email_find_psw:
                goActivity(CheckEmailActivity.class, false);
                break;
        }
    }

    @Override
    public void matchStatusBarColor() {
        // 6.0以上修改状态栏
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            // The light-status-bar flag gives dark icons that stay readable on the white bar, and
            // it only exists from API 23, which is why the check above is needed.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            // Only a changed code restores the get-code button's label and enabled state and
            // disposes the presenter's pending subscription. Picking "86" while the label already
            // reads "+86" leaves both untouched.
            if (!("+" + countryCode).equals(tvPhoneCode.getText().toString().trim())) {
                tvPhoneCode.setText("+" + countryCode);
                tvGetCheckCode.setEnabled(true);
                tvGetCheckCode.setText("获取验证码");
                if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed()) {
                    mPresenter.disposable.dispose();
                }
            }
            // Posted so the label is measured after layout. A width still at 0 falls back to 60dp;
            // otherwise the label width plus a 5dp gap is used, e.g. a 150px label at 3x density
            // gives 165px.
            etAccount.post(new Runnable() {
                @Override
                public void run() {
                    if (tvPhoneCode.getWidth() == 0) {
                        tvPhoneCodeWidth = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60.0F);
                        etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                    } else {
                        tvPhoneCodeWidth = tvPhoneCode.getWidth() + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
                        etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void checkSuc() {
        // These keys are what the reset screen receives; the values are re-read from the fields at
        // the moment of success.
        Bundle bundle = new Bundle();
        bundle.putString("internationalCode", tvPhoneCode.getText().toString().trim());
        bundle.putString("phone", etAccount.getText().toString().trim());
        bundle.putString("verificationCode", etCheckCode.getText().toString().trim());
        goActivity(ResetPaswdActivity.class, bundle, true);
    }

    @Override
    public void showImgCheckCode() {
        // A new dialog is created per call, and onSure checks the phone again because the field
        // may have been cleared while the dialog was open.
        ImageIdentifyDialog imageIdentifyDialog = new ImageIdentifyDialog(this);
        imageIdentifyDialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
            @Override
            public void onSure(String verCode) {
                String phone = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                mPresenter.getCheckCode(phone, tvPhoneCode.getText().toString().trim(), verCode, "Find");
            }
        });
        imageIdentifyDialog.show();
    }
}
