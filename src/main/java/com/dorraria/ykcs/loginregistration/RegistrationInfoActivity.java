/*
 * Second step of sign-up: takes the number passed in the "username" extra, lets the user choose a
 * nickname and password, and registers through LoginLogic.register. Text watchers on both fields
 * call isNext to enable the register button, and a checkbox switches password visibility through
 * EditPwdShow. The click handler validates again with its own rules and shows a Toast for the
 * first rule that fails, before any server call. On success it posts a "loaduserinfo" event on the
 * default EventBus and finishes; failures show a Snackbar anchored on the nickname field.
 */
package com.dorraria.ykcs.loginregistration;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.uitls.EditPwdShow;
import com.dorraria.ykcs.widget.ClearEditText;

import org.simple.eventbus.EventBus;

public class RegistrationInfoActivity extends BaseActivity {

    public static final String TAG = "com.dorraria.ykcs.loginregistration.RegistrationInfoActivity";

    private ClearEditText mEtNickname;
    private EditText mEtPsw;
    private AppCompatButton mBtnRegistration;
    private AppCompatCheckBox mCbEyes;
    /**
     * This is the number verified on the previous screen, read once in onCreate. It is null if the
     * activity is started without the extra, and it is passed to register unchanged.
     */
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrationinfo_activity);
        restoreActionBar(R.string.fastregistration_hint);

        //CardView过渡动画
        CardView nCardView = (CardView) findViewById(R.id.cardview_registrationinfoactivity);
        Animation loAnimFadePush = AnimationUtils.loadAnimation(this, R.anim.fadepush_regis_anim);
        nCardView.startAnimation(loAnimFadePush);

        //页面统计标题
        PageName = "注册页面2";

        mUsername = getIntent().getStringExtra("username");

        mEtNickname = (ClearEditText) findViewById(R.id.et_registrationinfoactivity_nickname);
        mEtPsw = (EditText) findViewById(R.id.et_registrationinfoactivity_password);
        mBtnRegistration = (AppCompatButton) findViewById(R.id.btn_registrationinfoactivity_registrationa);
        mCbEyes = (AppCompatCheckBox) findViewById(R.id.cb_registrationinfoactivity_showpsw);

        //监听输入事件
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isNext();
            }
        });

        mEtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isNext();
            }
        });

        //选择是否显示密码
        mCbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is handed straight to the helper each time it changes, so the
                // field follows the box.
                EditPwdShow.EditPwdShow_Switch(mEtPsw, isChecked);
            }
        });

        //注册
        mBtnRegistration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: nickname empty, nickname longer than 12 after trim,
                // password empty, password shorter than 3. Only the first failing check shows a
                // Toast, and none of them reaches the server. For example, a 13-character nickname
                // with password "abc" enables the button through isNext but is stopped here with
                // the too-long notice.
                if (TextUtils.isEmpty(mEtNickname.getText().toString().trim())) {
                    Toast.makeText(RegistrationInfoActivity.this, R.string.regist_nickNmae_empty_notice, Toast.LENGTH_SHORT).show();
                } else if (mEtNickname.getText().toString().trim().length() > 12) {
                    Toast.makeText(RegistrationInfoActivity.this, R.string.regist_nickNmae_too_long_notice, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEtPsw.getText().toString())) {
                    Toast.makeText(RegistrationInfoActivity.this, R.string.regist_pwd_empty_notice, Toast.LENGTH_SHORT).show();
                } else if (mEtPsw.getText().toString().length() < 3) {
                    Toast.makeText(RegistrationInfoActivity.this, R.string.regist_pwd_too_short_notice, Toast.LENGTH_SHORT).show();
                } else {
                    // The server receives the username from the intent, the trimmed password and
                    // the trimmed nickname.
                    LoginLogic.register(RegistrationInfoActivity.this, mUsername, mEtPsw.getText().toString().trim(),
                            mEtNickname.getText().toString().trim(), new LoginLogic.CallListener() {

                        @Override
                        public void successDo(BaseResult result) {
                            //注册成功，通知加载用户信息并关闭页面
                            EventBus.getDefault().post("", "loaduserinfo");
                            // The previous step already finished itself, so closing this screen
                            // leaves neither registration page on the back stack.
                            finish();
                        }

                        @Override
                        public void errorDo(BaseResult result) {
                            Snackbar.make(mEtNickname, result.msg, Snackbar.LENGTH_LONG).show();
                        }

                        @Override
                        public void errorNetWork() {
                            Snackbar.make(mEtNickname, R.string.neterror, Snackbar.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 判断是否可以注册
     */
    private void isNext() {
        String nickname = mEtNickname.getText().toString().trim();
        String psw = mEtPsw.getText().toString().trim();
        // Registration is enabled once the trimmed nickname is non-empty and the trimmed password
        // has at least 3 characters. The 12-character nickname limit is enforced only on click.
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(psw) || (psw.length() < 3)) {
            mBtnRegistration.setEnabled(false);
        } else {
            mBtnRegistration.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling closes this screen, LoginActivity is started, matching the
        // first registration step.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
