/*
 * Runs the second registration step. It reads the username and password that step one put into the
 * intent, asks for a nickname and registers through LoginLogic. When registration succeeds it sets
 * RESULT_OK at once, which makes step one close whenever this screen finishes. It then logs in
 * with the same credentials and finishes only when that login succeeds.
 */
package com.dorraria.ykcs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.widgets.DialogProgress;

public class RegisterStepTwoActivity extends BaseActivity {

    @BindView(R.id.et_nickName)
    EditText et_nickName;

    @BindView(R.id.btn_register)
    Button btn_register;
    private String username;
    private String password;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register_step_two;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the putExtra names used by RegisterStepOneActivity, or both values
        // are null.
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        init();
    }

    private void init() {
        setTitle("注册");
        et_nickName.addTextChangedListener(textWatcher);
    }


    @OnClick({R.id.btn_register})
    void viewClick() {
        register();
    }

    private void checkInput() {
        String nickName = et_nickName.getText().toString().trim();
        // The register button is enabled only while the trimmed nickname has at least one
        // character.
        btn_register.setEnabled(nickName.length() > 0);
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

    private void register() {
        // The nickname is trimmed, while username and password are passed exactly as received.
        LoginLogic.register(this, username, password, et_nickName.getText().toString().trim(), new LoginLogic.CallListener() {
            @Override
            public void successDo(BaseResponse result) {
                // The result is set before the login call, so step one sees RESULT_OK whenever
                // this activity later finishes, even after a failed login followed by back.
                setResult(Activity.RESULT_OK);
                // Logs in as LOGIN_TYPE_SYSTEM with the fresh credentials; the last three
                // arguments are empty strings.
                LoginLogic.login(RegisterStepTwoActivity.this, LoginLogic.LOGIN_TYPE_SYSTEM, username, password, "", "", "", new LoginLogic.CallListener() {
                    @Override
                    public void successDo(BaseResponse result) {
                        // The screen closes only on a successful login. On either failure path it
                        // stays here and shows a toast.
                        finish();
                    }

                    @Override
                    public void errorDo(BaseResponse result) {
                        // Closes the shared DialogProgress before showing the login error.
                        DialogProgress.dismiss();
                        Toast.makeText(RegisterStepTwoActivity.this, result.msg, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void errorNetWork() {
                        DialogProgress.dismiss();
                        Toast.makeText(RegisterStepTwoActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();

                    }
                });
            }

            @Override
            public void errorDo(BaseResponse result) {
                Toast.makeText(RegisterStepTwoActivity.this, result.msg, Toast.LENGTH_LONG).show();

            }

            @Override
            public void errorNetWork() {
                DialogProgress.dismiss();
                Toast.makeText(RegisterStepTwoActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();

            }
        });
    }
}
