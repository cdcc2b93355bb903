/*
 * Lets the user reset a password by email: the user enters an address, requests a verification
 * code, then submits the code together with a new password. Text watchers on the three fields call
 * isLogin after every edit. This keeps the submit button enabled only while all inputs pass the
 * local checks, and the email watcher also gates the get-code view. Both network requests go
 * through LoginLogic, whose callbacks report results in Snackbars; a successful reset posts the
 * "loaduserinfo" event and closes the screen. The options menu leads to the phone-based reset, and
 * Back leads to the login screen.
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
import android.view.Menu;
import android.view.MenuItem;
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

import org.simple.eventbus.EventBus;

/**
 *         邮箱找回密码Activity
 */
public class Email_FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "com.dorraria.ykcs.loginregistration.Email_FindPasswordActivity" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.email_findpassword_activity);

        restoreActionBar(R.string.emailfind) ;

        CardView nCardView = (CardView)findViewById(R.id.cardview_emailfindpwactivity);

        Animation loAnimFadePush = AnimationUtils.loadAnimation(this, R.anim.fadepush_regis_anim);
        nCardView.startAnimation(loAnimFadePush);

        // initView must run after setContentView, because every findViewById in it reads the
        // layout set above.
        initView() ;
    }

    /**
     * Binds the fields and registers the listeners. No watcher fires until the first edit, so
     * until then the enabled state of the get-code view and the submit button is whatever the
     * layout declares.
     */
    private void initView() {
        mEtEmail = (ClearEditText)findViewById(R.id.et_emailfindpwactivity_phone) ;
        mEtPassword = (ClearEditText)findViewById(R.id.et_emailfindpwactivity_pw) ;
        mEtCode = (EditText)findViewById(R.id.et_emailfindpwactivity_verificationcode) ;
        mTvGetCode = (TextView)findViewById(R.id.tv_emailfindpwactivity_getcode) ;
        mTvGetCode.setOnClickListener(this);

        mBtnLogin = (AppCompatButton)findViewById(R.id.btn_emailfindpwactivity_login) ;
        mBtnLogin.setOnClickListener(this) ;

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The get-code view is enabled only for a non-empty trimmed address that
                // VaildateUtils.isEmail accepts. isLogin is then re-run because the email also
                // counts toward the submit button.
                String lsPhone = mEtEmail.getText().toString().trim() ;
                if (!TextUtils.isEmpty(lsPhone) && VaildateUtils.isEmail(lsPhone)) {
                    mTvGetCode.setEnabled(true);
                } else {
                    mTvGetCode.setEnabled(false) ;
                }
                isLogin() ;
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
                isLogin() ;
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isLogin() ;
            }
        });
    }

    /**
     * Enables the submit button only when the trimmed email is valid, the trimmed code has exactly
     * 6 characters and the trimmed password has at least 3. For example, code "12345" keeps it
     * disabled, while code "123456" with password "abc" enables it if the email passes.
     */
    private void isLogin() {
        String lsPhone = mEtEmail.getText().toString().trim() ;
        String lsVerification = mEtCode.getText().toString().trim() ;
        String lsPW = mEtPassword.getText().toString().trim() ;
        if (!TextUtils.isEmpty(lsPhone) &&  VaildateUtils.isEmail(lsPhone)
                && !TextUtils.isEmpty(lsVerification) && lsVerification.length() == 6
                && !TextUtils.isEmpty(lsPW) && lsPW.length() >= 3) {
            mBtnLogin.setEnabled(true) ;
        } else {
            mBtnLogin.setEnabled(false) ;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.emailfindpw_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // finish() closes this screen after launching the phone-based reset, so it is not left
            // on the back stack.
            case R.id.item_phinefind :
                startActivity(new Intent(this, Phone_FindPasswordActivity.class));
                finish() ;
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and LoginActivity is then started, so Back
        // from here always lands on the login screen.
        super.onBackPressed();
        startActivity(new Intent(this,LoginActivity.class));
    }

    private ClearEditText mEtEmail ;
    private AppCompatButton mBtnLogin ;
    private EditText mEtCode ;
    private TextView mTvGetCode ;
    private ClearEditText mEtPassword ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_emailfindpwactivity_getcode:
                // Requests a code for the trimmed email, passing "mail" and "2" as given and the
                // get-code view itself to LoginLogic.getVerifyCode. Each outcome is shown as a
                // Snackbar anchored on the code field; errorDo shows the server's text from
                // result.msg.
                LoginLogic.getVerifyCode(this, "mail", "2", mEtEmail.getText().toString().trim(), mTvGetCode, new LoginLogic.CallListener() {
                    @Override
                    public void successDo(BaseResult result) {
                        Snackbar.make(mEtCode,R.string.getverificationcode_sucess,Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void errorDo(BaseResult result) {
                        Snackbar.make(mEtCode,result.msg,Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void errorNetWork() {
                        Snackbar.make(mEtCode,R.string.neterror,Snackbar.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.btn_emailfindpwactivity_login:
                // The trimmed code, email and new password go to LoginLogic.findPassWord in that
                // order. On success the "loaduserinfo" EventBus event is posted before finish(); a
                // failure leaves the form as it is and shows a Snackbar on the button.
                String lsVerifyCode = mEtCode.getText().toString().trim() ;
                LoginLogic.findPassWord(this, lsVerifyCode, mEtEmail.getText().toString().trim(), mEtPassword.getText().toString().trim(), new LoginLogic.CallListener() {
                    @Override
                    public void successDo(BaseResult result) {
                        EventBus.getDefault().post("", "loaduserinfo");
                        finish();
                    }

                    @Override
                    public void errorDo(BaseResult result) {
                        Snackbar.make(mBtnLogin, result.msg, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void errorNetWork() {
                        Snackbar.make(mBtnLogin, R.string.neterror, Snackbar.LENGTH_LONG).show();
                    }
                });
                break;
            default:
                break;
        }
    }
}
