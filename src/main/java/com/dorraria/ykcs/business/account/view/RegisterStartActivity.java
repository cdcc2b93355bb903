/*
 * First registration step. The user picks a country code, enters a phone number, requests a
 * verification code and submits it for checking through LoginRegisterPresenter. showImgCheckCode
 * opens an image-code dialog and repeats the code request with the entered image code. A country
 * chosen in ChooseCountryActivity comes back through onActivityResult, which updates the prefix,
 * resets the get-code button and repads the number field. checkSuc hands the account, country code
 * and verification code to RegisterCompleteActivity in a bundle, and the agreement links open
 * CommonWebActivity.
 */
package com.dorraria.ykcs.business.account.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.HashMap;

public class RegisterStartActivity extends LoginRegisterPresenter.LoginRegisterView {
    /**
     * Left padding, in pixels, last applied to etAccount; it is written only in onActivityResult.
     */
    private int tvPhoneCodeWidth;

    @Override
    protected void createPresenter() {
        mPresenter = new LoginRegisterPresenter();
    }

    @Override
    public void matchStatusBarColor() {
        // 6.0以上 修改状态栏颜色和字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            // Same status-bar setup as the completion screen: this flag lets setStatusBarColor
            // apply, and the API 23 check guards the light-status-bar flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_start);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this);


        // The tips string is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        tvGoLogin.setText(Html.fromHtml(getResources().getString(R.string.login_register_has_account_tips)));
        // The binding class only wires a click for this view and does not store it, so it is
        // looked up here; onActivityResult needs it to re-enable the button.
        tvGetCheckCode = (TextView) findViewById(R.id.tv_get_check_code);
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
    }

    @Override
    public void showImgCheckCode() {
        // A new dialog is created per call. onSure reads the account again at confirm time, so it
        // may differ from the number used in the first request.
        ImageIdentifyDialog identify_dialog = new ImageIdentifyDialog(RegisterStartActivity.this);
        identify_dialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
            @Override
            public void onSure(String code) {
                String userAccount = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(userAccount)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                } else {
                    // Same request as the get-code click but with the image code filled in. The
                    // country code is the phone-code text, including the '+' when the picker set
                    // it.
                    mPresenter.getCheckCode(userAccount, tvPhoneCode.getText().toString().trim(), code, "Register");
                }
            }
        });
        identify_dialog.show();
    }

    /**
     * The bundle and map are created fresh on each click, and only the agreement branches use
     * them.
     */
    @OnClick({R.id.tv_get_check_code, R.id.tv_phone_code, R.id.btn_next,
            R.id.register_service_agreement_1, R.id.register_service_agreement_2, R.id.register_service_agreement_3, R.id.tv_go_login})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        HashMap<String, String> stringHashMap = new HashMap<>();
        switch (view.getId()) {
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.tv_get_check_code:
                // 获取验证码
                String userAccount = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(userAccount)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                } else {
                    // The first request sends an empty image code; showImgCheckCode supplies a
                    // real one.
                    mPresenter.getCheckCode(userAccount, tvPhoneCode.getText().toString().trim(), "", "Register");
                }
                break;
            case R.id.tv_phone_code:
                // 10011 is the request code that onActivityResult checks for.
                goActivity(ChooseCountryActivity.class, false, 10011);
                break;
            case R.id.btn_next:
                // etPaw's text is the verification code. It is checked only for emptiness before
                // the presenter verifies it together with the country code and account.
                String inputCode = etPaw.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    ToastUtil.showMessage(R.string.login_input_identify);
                } else {
                    mPresenter.registerCheckPhoneCode(tvPhoneCode.getText().toString().trim(), etAccount.getText().toString().trim(), etPaw.getText().toString().trim());
                }
                break;
            case R.id.register_service_agreement_1:
                // The three agreement branches differ only in the textType value, 1, 2 or 3, added
                // to the URL parameters.
                stringHashMap.put("textType", 1 + "");
                bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/agreement", stringHashMap, true));
                goActivity(CommonWebActivity.class, bundle, false);
                break;
            case R.id.register_service_agreement_2:
                stringHashMap.put("textType", 2 + "");
                bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/agreement", stringHashMap, true));
                goActivity(CommonWebActivity.class, bundle, false);
                break;
            case R.id.register_service_agreement_3:
                stringHashMap.put("textType", 3 + "");
                bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/agreement", stringHashMap, true));
                goActivity(CommonWebActivity.class, bundle, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011) {
            // Only RESULT_OK with data is handled, so a cancelled pick leaves the prefix and
            // padding as they were.
            if (resultCode == RESULT_OK && null != data) {
                String countryCode = data.getStringExtra("countryCode");
                // Picking the code already shown skips this block. A new code re-enables the
                // get-code button, restores its label and disposes whatever the presenter's
                // disposable is still running.
                if (!("+" + countryCode).equals(tvPhoneCode.getText().toString().trim())) {
                    tvPhoneCode.setText("+" + countryCode);
                    tvGetCheckCode.setEnabled(true);
                    tvGetCheckCode.setText("获取验证码");
                    if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed())
                        mPresenter.disposable.dispose();
                }

                // Shift the account input so it starts after the country code prefix
                etAccount.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the width is read after the new text has been laid out; if the
                        // width is still 0, a fixed 60dp is used instead. Example: a 120px prefix
                        // on a screen where 5dp is 10px gives 130px of padding.
                        if (tvPhoneCode.getWidth() == 0) {
                            tvPhoneCodeWidth = DensityUtil.dp2px(60.0F);
                            etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                        } else {
                            tvPhoneCodeWidth = tvPhoneCode.getWidth() + DensityUtil.dp2px(5.0F);
                            etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void checkSuc() {
        // The keys must match those that RegisterCompleteActivity.createPresenter reads. The
        // values are the trimmed texts at this moment.
        Bundle bundle = new Bundle();
        bundle.putString("account", etAccount.getText().toString().trim());
        bundle.putString("countryCode", tvPhoneCode.getText().toString().trim());
        bundle.putString("verificationCode", etPaw.getText().toString().trim());
        goActivity(RegisterCompleteActivity.class, bundle, true);
    }

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.et_paw)
    EditText etPaw;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;
}
