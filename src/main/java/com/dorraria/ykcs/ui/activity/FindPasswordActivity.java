/*
 * Resets a password using a phone number or email, a new password and a verification code. One
 * TextWatcher on all three fields re-runs checkInput, which enables the code button for a valid
 * phone or email and enables the submit button once all fields are filled. The code button sends a
 * verification request through LoginLogic, and the submit button sends the reset request and
 * closes the screen on success. Errors from either request are shown as toasts with the server
 * message or the net_error string.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.VaildateUtils;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_checkCode)
    EditText et_checkCode;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.btn_get_checkCode)
    Button btn_get_checkCode;

    /**
     * Set to true when a code is first requested and never cleared, so from then on only the
     * request callbacks, not typing, change the code button's enabled state.
     */
    private boolean getCheckCode;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("找回密码");
        et_phone.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);
        et_checkCode.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.btn_get_checkCode, R.id.btn_login})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_checkCode:
                String userName = et_phone.getText().toString().trim();
                String userType = "phone";
                // An email address is sent as type mail and a mobile number as phone; anything
                // else makes the click do nothing.
                if (VaildateUtils.isEmail(userName)) {
                    userType = "mail";
                } else if (!VaildateUtils.isMobileNO(et_phone.getText().toString().trim())) {
                    return;
                }

                // The button is disabled before the request so it can't be sent twice; the success
                // callback leaves it disabled, and both failure callbacks enable it again.
                btn_get_checkCode.setEnabled(false);
                getCheckCode = true;
                // The trimmed input and the button itself are handed to LoginLogic along with the
                // callbacks.
                LoginLogic.getVerifyCode(this, userType, "2", et_phone.getText()
                                .toString().trim(), btn_get_checkCode,
                        new LoginLogic.CallListener() {

                            @Override
                            public void successDo(BaseResponse result) {
                                Toast.makeText(FindPasswordActivity.this,
                                        "验证码获取成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void errorDo(BaseResponse result) {
                                btn_get_checkCode.setEnabled(true);
                                Toast.makeText(FindPasswordActivity.this,
                                        result.msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void errorNetWork() {
                                btn_get_checkCode.setEnabled(true);
                                Toast.makeText(FindPasswordActivity.this,
                                        R.string.net_error, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
            case R.id.btn_login:
                findPassword();
                break;
        }
    }

    private void checkInput() {
        String phone = et_phone.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String checkCode = et_checkCode.getText().toString().trim();
        // Before the first request, text that is neither an email nor a mobile number disables the
        // code button again.
        if (!getCheckCode)
            btn_get_checkCode.setEnabled(VaildateUtils.isEmail(phone)
                    || VaildateUtils.isMobileNO(phone));

        // Only checks that each trimmed field is non-empty, so a field holding only spaces counts
        // as empty; formats are not checked here.
        btn_login.setEnabled(phone.length() > 0 && password.length() > 0
                && checkCode.length() > 0);
    }

    private void findPassword() {
        String phone = et_phone.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String checkCode = et_checkCode.getText().toString().trim();
        // Sends the trimmed code, account and new password in one call; on success the activity
        // finishes.
        LoginLogic.findPassWord(this, checkCode, phone, password,
                new LoginLogic.CallListener() {

                    @Override
                    public void successDo(BaseResponse result) {
                        finish();
                    }

                    @Override
                    public void errorDo(BaseResponse result) {
                        Toast.makeText(FindPasswordActivity.this, result.msg,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void errorNetWork() {
                        Toast.makeText(FindPasswordActivity.this,
                                R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
