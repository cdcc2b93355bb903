/*
 * Runs the first registration step: it collects a phone number, a password and an SMS verification
 * code. Every edit to the three fields goes through one shared watcher, which re-checks which
 * buttons are enabled. The code button asks LoginLogic to send a code, and the register button
 * checks the code with LoginLogic. Only when that check succeeds does it open
 * RegisterStepTwoActivity with the phone and password. When that screen comes back with RESULT_OK,
 * this one passes the result up and closes.
 */
package com.dorraria.ykcs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.VaildateUtils;

public class RegisterStepOneActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_checkCode)
    EditText et_checkCode;
    @BindView(R.id.btn_get_checkCode)
    Button btn_get_checkCode;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.tv_hasRegistered)
    TextView tv_hasRegistered;
    @BindView(R.id.tv_rule_notice)
    TextView tv_rule_notice;

    /**
     * Set to true once a code request starts. While it is true, checkInput leaves the code button
     * alone, so only the request callbacks change its enabled state.
     */
    private boolean getCheckCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register_step_one;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("注册");
        tv_hasRegistered.setVisibility(View.INVISIBLE);
        // All three fields share one watcher, so a change in any of them re-runs checkInput over
        // all three values.
        et_phone.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);
        et_checkCode.addTextChangedListener(textWatcher);
    }


    @OnClick({R.id.btn_get_checkCode, R.id.btn_register, R.id.tv_rule_notice})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_checkCode:
                getVerifyCode();
                break;
            case R.id.btn_register:
                checkVerifyCode();
                break;
            case R.id.tv_rule_notice:
                WebActivity.launch(this, ApiService.Url_Rules, "服务条款");
                break;
        }
    }


    private void checkInput() {
        String phone = et_phone.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String checkCode = et_checkCode.getText().toString().trim();
        // The code button follows phone validity only until the first request. After that, typing
        // no longer re-enables it.
        if (!getCheckCode)
            btn_get_checkCode.setEnabled(VaildateUtils.isMobileNO(phone));
        // Register needs all three trimmed fields to be non-empty. The phone format is not checked
        // here; the server-side code check decides.
        btn_register.setEnabled(phone.length() > 0 && password.length() > 0 && checkCode.length() > 0);
    }

    /**
     * 监听EditText变化
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkInput();
        }
    };

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // This re-checks the phone because the button is not re-evaluated once getCheckCode is
        // true. An invalid number returns silently, without a toast.
        if (!VaildateUtils.isMobileNO(et_phone.getText().toString().trim())) {
            return;
        }
        // The button is disabled before the call so a second tap cannot fire another request. The
        // failure callbacks below turn it back on.
        btn_get_checkCode.setEnabled(false);
        getCheckCode = true;
        LoginLogic.getVerifyCode(this, "phone", "1", et_phone.getText().toString().trim(), btn_get_checkCode, new LoginLogic.CallListener() {
            @Override
            public void successDo(BaseResponse result) {
                Toast.makeText(RegisterStepOneActivity.this, R.string.get_verify_code_succeed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void errorDo(BaseResponse result) {
                // After a failed request the button is enabled again so the user can retry, while
                // getCheckCode stays true.
                btn_get_checkCode.setEnabled(true);
                Toast.makeText(RegisterStepOneActivity.this, result.msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void errorNetWork() {
                btn_get_checkCode.setEnabled(true);
                Toast.makeText(RegisterStepOneActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 检验验证码
     */
    private void checkVerifyCode() {
        // Sends the trimmed phone and code. No local check runs beyond the register button being
        // enabled.
        LoginLogic.isVerifyCode(this, et_phone.getText().toString().trim(), et_checkCode.getText().toString().trim(), new LoginLogic.CallListener() {
            @Override
            public void successDo(BaseResponse result) {
                Intent mIntent = new Intent(RegisterStepOneActivity.this, RegisterStepTwoActivity.class);
                mIntent.putExtra("username", et_phone.getText().toString().trim());
                // Unlike the phone, the password is passed untrimmed. For example, " ab " is sent
                // as " ab ", although checkInput only tested that its trimmed form was non-empty.
                mIntent.putExtra("password", et_pwd.getText().toString());
                // The request code 4097 is the same value as the 0x1001 tested in
                // onActivityResult.
                startActivityForResult(mIntent, 4097);
            }

            @Override
            public void errorDo(BaseResponse result) {
                Toast.makeText(RegisterStepOneActivity.this, result.msg, Toast.LENGTH_LONG).show();

            }

            @Override
            public void errorNetWork() {
                Toast.makeText(RegisterStepOneActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();

            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, such as the user backing out of step two, leaves this
        // screen open.
        if (requestCode == 0x1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this also opens LoginActivity.
        super.onBackPressed();
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivity(mIntent);
    }
}
