/*
 * A login screen that switches between password login and phone verification-code login and passes
 * what the user typed to the presenter. The mode flag isPasLogin drives switchLoginWay, which
 * rewrites labels, hints, input types and visibility. onViewClicked routes each tap to one of
 * several actions: toggling the mode, logging in, requesting a code, or opening the country
 * chooser with request 10011. onActivityResult applies the chosen country code and re-pads the
 * account field. checkSuc and showImgCheckCode are presenter callbacks for a finished login and an
 * image-captcha prompt.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends LoginRegisterPresenter.LoginRegisterView {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_login_no_psw)
    Button btnLoginNoPsw;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_paw)
    EditText etPaw;
    @BindView(R.id.tv_forget_psw)
    TextView tvForgetPsw;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_go_register)
    TextView tvGoRegister;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_paws_name)
    TextView tvPawsName;
    @BindView(R.id.input)
    LinearLayout input;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The get-code view has no bound field in this class, so it is looked up here; it must be
        // set before switchLoginWay, which changes its visibility.
        tvGetCheckCode = findViewById(R.id.tv_get_check_code);
        // The string resource is parsed as HTML so any markup in it shows as styled text.
        tvGoRegister.setText(Html.fromHtml(getString(R.string.login_regist)));

        hideTitleBar();

        // Applies the current mode so every label, hint and visibility matches isPasLogin from the
        // first frame.
        switchLoginWay();

    }

    @Override
    public void matchStatusBarColor() {//设置状态栏黑色字体
        // The light status bar flag exists only from API 23, so older devices keep their default
        // bar. setSystemUiVisibility replaces the decor view's flags rather than adding to them.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void createPresenter() {
        // The screen starts in password mode.
        isPasLogin = true;
        mPresenter = new LoginRegisterPresenter();
        // Default left padding for the account field in code mode: 60 dp in pixels. It is replaced
        // by the measured label width once a country is chosen.
        tvPhoneCodeWidth = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60.0F);
    }

    /**
     * Left padding in pixels that keeps typed digits clear of the country-code label drawn over
     * the account field.
     */
    private int tvPhoneCodeWidth;

    @OnClick({R.id.iv_close, R.id.btn_login_no_psw, R.id.tv_forget_psw, R.id.btn_login, R.id.tv_go_register, R.id.tv_get_check_code, R.id.tv_phone_code})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_login_no_psw:
                // Flip the mode, then rebuild the form to match it.
                isPasLogin = !isPasLogin;
                switchLoginWay();
                break;
            case R.id.tv_forget_psw:
                goActivity(CheckPhoneNumActivity.class, false);
                break;
            case R.id.btn_login:
                // All three values are trimmed; the country-code text is passed even in password
                // mode, where its label is hidden.
                mPresenter.login(etAccount.getText().toString().trim(), etPaw.getText().toString().trim(), tvPhoneCode.getText().toString().trim());
                break;
            case R.id.tv_get_check_code:

                // The phone number must be non-empty before a code is requested; the image code is
                // empty here, and "Login" names the purpose.
                String phoneNum = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                mPresenter.getCheckCode(phoneNum, tvPhoneCode.getText().toString().trim(), "", "Login");

                break;
            case R.id.tv_go_register:
                goActivity(RegisterStartActivity.class, false);
                break;
            case R.id.tv_phone_code:
                // 10011 is the request code that onActivityResult matches.
                goActivity(ChooseCountryActivity.class, false, 10011);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and a null intent are ignored.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("countryCode");
            //重新获取验证码
            if (!("+" + result).equals(tvPhoneCode.getText().toString().trim())) {
                tvPhoneCode.setText("+" + result);
                tvGetCheckCode.setEnabled(true);
                tvGetCheckCode.setText("获取验证码");
                if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed()) {
                    mPresenter.disposable.dispose();
                }
            }

            // Posted so that it runs after tvPhoneCode has been laid out with its new text. A
            // width of 0 means it is not measured yet, and the padding is the 60-unit fallback;
            // otherwise the padding is that width plus a 5-unit gap, keeping typed digits clear
            // of the code.
            etAccount.post(new Runnable() {
                @Override
                public void run() {
                    if (tvPhoneCode.getWidth() == 0) {
                        tvPhoneCodeWidth = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60.0F);
                        etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                    } else {
                        // Example: a 150 px label at density 3 gives 150 + 15 = 165 px padding.
                        tvPhoneCodeWidth = tvPhoneCode.getWidth() + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
                        etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                    }
                }
            });

        }
    }

    private void switchLoginWay() {
        // Animates the view changes made below inside rl_container; this only runs above Lollipop.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.rl_container));
        }
        if (isPasLogin) {
            tvFlag.setText("密码登录");
            btnLoginNoPsw.setText("验证码登录");
            tvAccountName.setText("手机号/邮箱");

            etAccount.setHint("请输入手机号或邮箱");
            // The second field is cleared on each switch so a password is never carried over as a
            // code, or the other way round.
            etPaw.setText("");
            etPaw.setHint("请输入密码");
            tvPawsName.setText("密码");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_login_psw);
            // setCompoundDrawables draws nothing useful without bounds, so they are set to the
            // drawable's intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvPawsName.setCompoundDrawables(drawable, null, null, null);//只放左边

            tvPhoneCode.setVisibility(View.GONE);
            tvForgetPsw.setVisibility(View.VISIBLE);
            // The country label is hidden in this mode, so the account field needs no left
            // padding.
            etAccount.setPadding(0, 0, 0, 0);
            tvGetCheckCode.setVisibility(View.GONE);
            etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            etPaw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ViewUtils.EditPwdShow_Switch(etPaw, false);


        } else {
            tvFlag.setText("验证码登录");
            btnLoginNoPsw.setText("密码登录");
            tvAccountName.setText("手机");

            etAccount.setHint("请输入手机号");
            etPaw.setText("");
            etPaw.setHint("请输入收到的验证码");
            tvPawsName.setText("验证码");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_check_code);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvPawsName.setCompoundDrawables(drawable, null, null, null);//只放左边

            tvPhoneCode.setVisibility(View.VISIBLE);
            tvForgetPsw.setVisibility(View.GONE);
            tvGetCheckCode.setVisibility(View.VISIBLE);
            // Uses the last computed padding: the 60 dp default, or the measured label width plus
            // the gap.
            etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
            etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            etPaw.setInputType(InputType.TYPE_CLASS_NUMBER);
            ViewUtils.EditPwdShow_Switch(etPaw, true);

        }
    }


    @Override
    public void checkSuc() {
        // Posts true with event code 4 on the shared bus, for subscribers to react to the login.
        RxBus.getDefault().post(new RxEvent<Boolean>(true, 4));
        //传递用户属性
        try {
            JSONObject profile = new JSONObject();
            // isTranslator is true only when a current translator exists and its ability-level
            // array is non-null and non-empty.
            profile.put("isTranslator", MeApplication.instance.getCurrentTranslator() != null && MeApplication.instance.getCurrentTranslator().getAbilityLevelList() != null && MeApplication.instance.getCurrentTranslator().getAbilityLevelList().length != 0);
            SensorsDataAPI.sharedInstance().profileSet(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Goes through the finish override below, so the caller gets RESULT_OK.
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including the close button, reports RESULT_OK, so a caller cannot tell a
        // close from a successful login by the result code.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void showImgCheckCode() {
        // The dialog's confirmed text is the image code. The phone number is checked again at that
        // moment, because the field may have been cleared while the dialog was open.
        ImageIdentifyDialog imageIdentifyDialog = new ImageIdentifyDialog(this);
        imageIdentifyDialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
            @Override
            public void onSure(String checkCode) {
                String phoneNum = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                mPresenter.getCheckCode(phoneNum, tvPhoneCode.getText().toString().trim(), checkCode, "Login");
            }
        });
        imageIdentifyDialog.show();
    }
}
