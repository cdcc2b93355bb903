/*
 * First step of sign-up: collects a mobile number, asks the server through
 * LoginLogic.getVerifyCode to send a verification code, then checks the typed code with
 * LoginLogic.isVerifyCode. Text watchers on both fields recompute control states on every edit.
 * The phone watcher toggles the get-code view, and both watchers call isNext, which gates the next
 * button. Each server call answers through a CallListener that shows a Snackbar anchored on the
 * code field, except a successful code check, which passes the trimmed number to
 * RegistrationInfoActivity and finishes this screen.
 */
package com.dorraria.ykcs.loginregistration;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.utils.VaildateUtils;
import com.dorraria.ykcs.widget.ClearEditText;

/**
 * 注册页1：获取手机号并从服务器获取验证码
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "com.dorraria.ykcs.loginregistration.RegistrationActivity";

    private ClearEditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private AppCompatButton mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        restoreActionBar(R.string.fastregistration);

        //CardView过渡动画
        CardView nCardView = (CardView) findViewById(R.id.cardview_registrationactivity);
        // The fade/push animation runs once on the card when the screen is created.
        Animation loAnimFadePush = AnimationUtils.loadAnimation(this, R.anim.fadepush_regis_anim);
        nCardView.startAnimation(loAnimFadePush);

        //页面统计标题
        PageName = "登陆页面";

        mEtPhone = (ClearEditText) findViewById(R.id.et_registrationactivity_phone);
        mEtCode = (EditText) findViewById(R.id.et_registrationactivity_verificationcode);
        mTvGetCode = (TextView) findViewById(R.id.tv_registrationactivity_getcode);
        mTvGetCode.setOnClickListener(this);
        mBtnNext = (AppCompatButton) findViewById(R.id.btn_registrationactivity_next);
        mBtnNext.setOnClickListener(this);

        //监听输入事件
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before validation, so leading or trailing spaces do not
                // decide whether the number passes VaildateUtils.isMobileNO.
                String phone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || !VaildateUtils.isMobileNO(phone)) {
                    mTvGetCode.setEnabled(false);
                } else {
                    mTvGetCode.setEnabled(true);
                }
                // isNext is called here as well, because a phone edit can make the next button
                // valid or invalid even when the code field is unchanged.
                isNext();
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code edit only affects the next button; the get-code view depends on the phone
                // field alone.
                isNext();
            }
        });
    }

    /**
     * 判断是否可以进入下一步
     */
    private void isNext() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // The next button is enabled only when the trimmed number is non-empty and passes
        // isMobileNO, and the trimmed code has exactly 6 characters. For example, "12345" keeps it
        // disabled and "123456" enables it. The characters themselves are not checked here; the
        // server decides whether the code is right.
        if (TextUtils.isEmpty(phone) || !VaildateUtils.isMobileNO(phone) || TextUtils.isEmpty(code) || (code.length() != 6)) {
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registrationactivity_getcode:
                // The number is re-read and trimmed at click time. "phone" and "1" are fixed
                // arguments, and mTvGetCode is handed to the call along with them.
                LoginLogic.getVerifyCode(this, "phone", "1", mEtPhone.getText().toString().trim(), mTvGetCode, new LoginLogic.CallListener() {
                    @Override
                    public void successDo(BaseResult result) {
                        //发送成功提示
                        Snackbar.make(mEtCode, R.string.getverificationcode_sucess, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void errorDo(BaseResult result) {
                        // The server's message in result.msg is shown as is.
                        Snackbar.make(mEtCode, result.msg, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void errorNetWork() {
                        Snackbar.make(mEtCode, R.string.neterror, Snackbar.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.btn_registrationactivity_next:
                // The local 6-character rule only enables the button; correctness of the code is
                // decided by this server call.
                LoginLogic.isVerifyCode(this, mEtPhone.getText().toString().trim(), mEtCode.getText().toString().trim(), new LoginLogic.CallListener() {
                    @Override
                    public void successDo(BaseResult result) {
                        //验证码正确，跳转下一步
                        Intent intent = new Intent(RegistrationActivity.this, RegistrationInfoActivity.class);
                        // RegistrationInfoActivity reads the number back under the key "username",
                        // so the key must match on both sides.
                        intent.putExtra("username", mEtPhone.getText().toString().trim());
                        startActivity(intent);
                        // Finishing removes this step from the back stack, so leaving the next
                        // screen does not return here.
                        finish();
                    }

                    @Override
                    public void errorDo(BaseResult result) {
                        Snackbar.make(mEtCode, result.msg, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void errorNetWork() {
                        Snackbar.make(mEtCode, R.string.neterror, Snackbar.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling closes this screen, LoginActivity is started so that Back
        // leads to the login screen.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
