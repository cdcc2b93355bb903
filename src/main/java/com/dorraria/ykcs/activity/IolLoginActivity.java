/*
 * Sign-in screen for a platform account. A tap on the apply button trims both fields and toasts if
 * either is empty; otherwise it sends the username and password through LoginHttpImpl.doNet with
 * message code 0 and the Handler field. The Handler dismisses the dialog and passes the reply
 * string to isLogin. On success isLogin saves the user id, name and password with SPManage, sets
 * result code 100 and finishes; on failure it maps the server's error code to a toast.
 */
package com.dorraria.ykcs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class IolLoginActivity extends BaseActivity implements OnClickListener {
	private EditText mName;
	private EditText mPassword;

	private String mUsername;
	private String mUserPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iolloginactivity);
		Init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	

	// 初始化界面
	private void Init() {
		ImageButton back = (ImageButton) findViewById(R.id.ib_iolloginactivity_back);
		back.setOnClickListener(this);
		Button login = (Button) findViewById(R.id.bt_iolloginactivity_apply);
		login.setOnClickListener(this);

		mName = (EditText) findViewById(R.id.et_iolloginactivity_username);
		mPassword = (EditText) findViewById(R.id.et_iolloginactivity_password);
		// 设置密码的显示方式为密码型
		mPassword
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_iolloginactivity_back:
			finish();
			break;
		case R.id.bt_iolloginactivity_apply:
			loginAction();
			break;
		}
	}

	// 登录行为
	private void loginAction() {
		// Both values are trimmed, so surrounding spaces never reach the server or the saved
		// password, and a field of only spaces counts as empty.
		mUsername = mName.getText().toString().trim();
		mUserPwd = mPassword.getText().toString().trim();

		if (mUsername.length() == 0) {
			Toast.makeText(IolLoginActivity.this, R.string.input_name,
					Toast.LENGTH_SHORT).show();
		} else if (mUserPwd.length() == 0) {
			Toast.makeText(IolLoginActivity.this,R.string.input_psd, Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
			parmslist.add(LoginHttpImpl.createParm(
					ValidateUtils.Http_username, mUsername));
			parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_userPwd,
					mUserPwd));
			// Request code 0 must match the case handled in the Handler, and the username and
			// password pairs are sent as one JSON object.
			LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_LOG),
					LoginHttpImpl.createInfo_JSONObject(parmslist), this,
					Handler, true);
		}
	}

	// 网络判断，是否登陆成功
	private void isLogin(String parms) {
		if (TextUtils.isEmpty(parms)) {
			Toast.makeText(IolLoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				JSONObject object  = new JSONObject(parms);
				String result = object.optString("result");
				// optString yields an empty string when result is missing, so a missing result
				// takes the failure branch like any value other than "1".
				if(result.trim().length()>0 && result.equals("1")){
					//登陆成功
					String userid = object.getJSONObject("data").getString("userId");
					SPManage.setUserid(IolLoginActivity.this, userid);
					SPManage.setUserName(IolLoginActivity.this, mUsername);
					SPManage.setPassWord(IolLoginActivity.this, mUserPwd);
					// 100 is the result code the calling screen receives after a successful login.
					setResult(100);
					finish();
				}else{
					//登陆失败
					String errcode = object.optString("errcode");
					if("00".equalsIgnoreCase(errcode)){
						Toast.makeText(IolLoginActivity.this, R.string.user_error_00,Toast.LENGTH_SHORT).show();
					}else if("01".equalsIgnoreCase(errcode)){
						Toast.makeText(IolLoginActivity.this, R.string.user_error_01,Toast.LENGTH_SHORT).show();
					}else if("02".equalsIgnoreCase(errcode)){
						Toast.makeText(IolLoginActivity.this, R.string.user_error_02,Toast.LENGTH_SHORT).show();
					}else if("10".equalsIgnoreCase(errcode)){
						Toast.makeText(IolLoginActivity.this, R.string.user_error_10,Toast.LENGTH_SHORT).show();
					}else{
						// Error codes other than 00, 01, 02 and 10, including a missing code, show
						// the same message as 00.
						Toast.makeText(IolLoginActivity.this, R.string.user_error_00,Toast.LENGTH_SHORT).show();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(IolLoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			} 
		}
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there. DialogUtils.dismiss is called for every message, and only code 0
	 * is handled further.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				isLogin(result);
				break;
			}
		}
	};

}
