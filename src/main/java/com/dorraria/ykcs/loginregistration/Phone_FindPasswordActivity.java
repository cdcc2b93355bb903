/*
 * Resets a password by phone. The user enters a mobile number, requests a verification code, and
 * submits that code with a new password. Text watchers on all three fields run isLogin after every
 * edit, so the submit button is enabled only while the number passes VaildateUtils.isMobileNO, the
 * code is exactly six characters and the password at least three. The code button is likewise
 * enabled only for a valid number. Both requests go through LoginLogic, which shows the progress
 * dialog and runs the countdown, and results appear in Snackbars. A successful reset posts a
 * "loaduserinfo" EventBus event and closes the screen.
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

/**找回密码-手机找回*/
public class Phone_FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG	= Phone_FindPasswordActivity.class.getName();
	//手机号
	private ClearEditText mEtPhone;
	//验证码
	private EditText mEtCode;
	//重置密码
	private ClearEditText mEtPassword;
	//获取验证码
	private TextView mTvGetCode;
	//登陆
	private AppCompatButton 	mBtnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_findpassword_activity);
		restoreActionBar(R.string.phonefind);
		//卡片入场动画
		CardView nCardView			= (CardView) findViewById(R.id.cardview_phonefindpwactivity);
		Animation loAnimFadePush	= AnimationUtils.loadAnimation(this, R.anim.fadepush_regis_anim);
		nCardView.startAnimation(loAnimFadePush);

		// Must run after setContentView, because it looks up views in that layout.
		initView();
	}

	//初始化控件
	private void initView(){
		mEtPhone		= (ClearEditText) findViewById(R.id.et_phonefindpwactivity_phone);
		mEtPassword		= (ClearEditText) findViewById(R.id.et_phonefindpwactivity_pw);
		mEtCode			= (EditText) findViewById(R.id.et_phonefindpwactivity_verificationcode);
		mTvGetCode		= (TextView) findViewById(R.id.tv_phonefindpwactivity_getcode);
		mTvGetCode.setOnClickListener(this);
		mBtnLogin		= (AppCompatButton) findViewById(R.id.btn_phonefindpwactivity_login);
		mBtnLogin.setOnClickListener(this);
		// A phone edit enables the code button only for a non-empty valid mobile number, then
		// rechecks the submit button, since the number also gates it.
		mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String phone=mEtPhone.getText().toString().trim();
				if(TextUtils.isEmpty(phone)||!VaildateUtils.isMobileNO(phone)){
					mTvGetCode.setEnabled(false);
				}else{
					mTvGetCode.setEnabled(true);
				}
				isLogin();
			}
		});
		// Code and password edits affect only the submit button.
		mEtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isLogin();
			}
		});
		mEtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				isLogin();
			}
		});
	}
	//判断是否可登陆
	private void isLogin(){
		String phone=mEtPhone.getText().toString().trim();
		String code=mEtCode.getText().toString().trim();
		String pw=mEtPassword.getText().toString().trim();
		// Lengths are checked on trimmed text, so surrounding spaces do not count. With a valid
		// number, code "12345" keeps the button disabled, while code "123456" with password "abc"
		// enables it.
		if(TextUtils.isEmpty(phone)||!VaildateUtils.isMobileNO(phone)
				||TextUtils.isEmpty(code)||code.length()!=6
				||TextUtils.isEmpty(pw)||pw.length()<3){
			mBtnLogin.setEnabled(false);
		}else{
			mBtnLogin.setEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.phonefindpw_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		switch (id) {
			// Opens email recovery and finishes this screen.
			case R.id.item_emailfind:
				startActivity(new Intent(this, Email_FindPasswordActivity.class));
				finish();
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		// Runs the default back handling, then starts the login screen.
		super.onBackPressed();
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_phonefindpwactivity_getcode://获取验证码
				// Sends userType "phone" and codeType "2" with the trimmed number. mTvGetCode is
				// passed so LoginLogic can disable it and show the countdown on it.
				LoginLogic.getVerifyCode(this, "phone","2",
						mEtPhone.getText().toString().trim(), mTvGetCode, new LoginLogic.CallListener() {
							@Override
							public void successDo(BaseResult result) {//获取成功
								Snackbar.make(mEtCode,R.string.getverificationcode_sucess, Snackbar.LENGTH_LONG)
										.show();
							}
							@Override
							public void errorDo(BaseResult result) {
								// Shows the server's message from the failed reply.
								Snackbar.make(mEtCode, result.msg, Snackbar.LENGTH_LONG)
										.show();
							}
							@Override
							public void errorNetWork() {
								Snackbar.make(mEtCode, R.string.neterror, Snackbar.LENGTH_LONG)
										.show();
							}
						});
				break;
			case R.id.btn_phonefindpwactivity_login://登陆
				String code=mEtCode.getText().toString().trim();

				// Sends the same trimmed values that isLogin validated.
				LoginLogic.findPassWord(this, code, mEtPhone.getText().toString().trim(), mEtPassword.getText().toString().trim(),
						new LoginLogic.CallListener() {
							@Override
							public void successDo(BaseResult result) {
								//用户信息数据加载完成
								EventBus.getDefault().post("", "loaduserinfo");
								finish();
							}

							@Override
							public void errorDo(BaseResult result) {
								Snackbar.make(mBtnLogin, result.msg, Snackbar.LENGTH_LONG)
										.show();
							}

							@Override
							public void errorNetWork() {
								Snackbar.make(mBtnLogin, R.string.neterror, Snackbar.LENGTH_LONG)
										.show();
							}
					});
				break;
		}
	}
}
