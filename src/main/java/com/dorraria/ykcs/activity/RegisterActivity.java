/*
 * Registers a new account from a username, password and confirmation, then loads the user's
 * profile before closing with RESULT_OK. onClick copies the three fields into member strings and,
 * once ValidateUtils.isregister accepts them, starts RegisterTask, whose background post reads
 * those members. On a successful reply, RegisterTask stores session data on the application object
 * and in SPManage, then chains LoadInfoTask with the returned userId. The progress dialog opened
 * in RegisterTask.onPreExecute is dismissed in both tasks' onPostExecute, and the agreement
 * checkbox gates the register button.
 */
package com.dorraria.ykcs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DeptBean;
import com.dorraria.ykcs.http.apibean.RegisterOut;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.setting.ExplainWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets RESULT_OK only after both the registration and the profile load succeed; any failure leaves
 * the screen open with a toast.
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	private EditText musername;
	private EditText mpassword;
	private EditText mconfirm;
	private Button mregister;
	private ImageButton mback;
	private TextView tip;
	private CheckBox check;

	/**
	 * Written on the UI thread in onClick and read by RegisterTask on its background thread, then
	 * saved to SPManage on success; the same applies to mUserPwd.
	 */
	private String mUsername;

	private String mUserPwd;

	private String mConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		musername = (EditText) findViewById(R.id.username);
		mpassword = (EditText) findViewById(R.id.password);
		mconfirm = (EditText) findViewById(R.id.password_confirm);
		mregister = (Button) findViewById(R.id.register);
		check = (CheckBox) findViewById(R.id.register_read);
		tip = (TextView) findViewById(R.id.register_read_tip);
		mregister.setBackgroundResource(R.drawable.btn_p_disable);
		mregister.setEnabled(false);
		mregister.setOnClickListener(this);
		mback = (ImageButton) findViewById(R.id.back);
		mback.setOnClickListener(this);
		mregister.setBackgroundResource(R.drawable.btn_p);
		mregister.setEnabled(true);
		// The change listener is attached after this call, so the initial check does not trigger
		// it; the enabled state set just above is what applies until the user toggles the box.
		check.setChecked(true);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean flg) {
				if (flg) {
					mregister.setBackgroundResource(R.drawable.btn_p);
					mregister.setEnabled(true);
				} else {
					mregister.setBackgroundResource(R.drawable.btn_p_disable);
					mregister.setEnabled(false);
				}
			}
		});
		tip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_read_tip:
			startActivity(new Intent(this, ExplainWebViewActivity.class));
			break;
		case R.id.register:
			mUsername = musername.getText().toString();
			mUserPwd = mpassword.getText().toString();
			mConfirm = mconfirm.getText().toString();
			// Validation runs on the UI thread, so input it rejects never reaches the server; the
			// empty-string argument is ignored by doInBackground.
			if (ValidateUtils.isregister(RegisterActivity.this, mUsername, mUserPwd, mConfirm))
				new RegisterTask().execute("");
		default:
			break;
		}
	}

	/**
	 * Returns true whenever any response object was parsed, even if the server rejected the
	 * registration; onPostExecute tells the two apart by the result field.
	 */
	class RegisterTask extends AsyncTask<String, String, Boolean> {

		String loginName;
		RegisterOut registerOut;


		@Override
		protected void onPreExecute() {
			DialogUtils.create(RegisterActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			Map<String, String> param = new HashMap<String, String>();
			param.put("username", mUsername);
			param.put("password", mUserPwd);
			param.put("address", "");
			// thirdName and type come from the shared application object, so they carry whatever
			// an earlier screen left there, possibly null.
			param.put("thirdName", application.thirdName);
			param.put("type", application.bindType);
			registerOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_REGISTER), JSON.toJSONString(param),
					RegisterOut.class, RegisterActivity.this);

			if (registerOut == null) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (!result) {
				showToastShort(R.string.net_error);
			} else {
				// Only result "1" with non-null data is handled as success; any other reply shows
				// its errcode through ErrorToast.
				if ("1".equalsIgnoreCase(registerOut.result) && registerOut.data != null) {
					application.depList = registerOut.data.list;
					application.qqName = registerOut.data.qqName;
					application.qqId = registerOut.data.qqId;
					application.sinaName = registerOut.data.sinaName;
					application.sinaId = registerOut.data.sinaId;
					application.ykcsName = registerOut.data.ykcsName;
					application.key = registerOut.data.key;
					// loginType 1 is set here, while both paths in RegisterBindActivity set 0.
					application.loginType = 1;
					SPManage.setUserid(RegisterActivity.this, registerOut.data.userId);
					SPManage.setUserName(RegisterActivity.this, mUsername);
					SPManage.setPassWord(RegisterActivity.this, mUserPwd);
					application.deptBeanList = registerOut.data.list;
					if (application.deptBeanList != null) {
						// Each department's auth overwrites the stored value, so SPManage ends
						// with the last entry's auth; a null or empty list leaves the previous
						// value untouched.
						for (DeptBean deptBean : application.deptBeanList) {
							String auth = deptBean.auth;
							SPManage.setUserAuth(RegisterActivity.this, auth);
						}
					}

					// The profile request needs the userId from this reply, which is why it is
					// chained here rather than started in parallel.
					new LoadInfoTask().execute(registerOut.data.userId);
				} else {
					ErrorToast.showMsg(RegisterActivity.this, registerOut.errcode);
				}
			}
		}
	}

	/**
	 * Fetches the profile for the userId in params[0]; returns true only when the reply is
	 * non-null and its result is "1", storing its data on the application object from the
	 * background thread.
	 */
	class LoadInfoTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> user = new HashMap<String, String>();
			user.put("userId", params[0]);
			UserInfoOut userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(user),
					UserInfoOut.class, RegisterActivity.this);
			if (null == userInfoOut || !"1".equalsIgnoreCase(userInfoOut.result)) {
				return false;
			} else {
				application.userInfoBean = userInfoOut.data;
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (result) {

				// Marks the session as not coming from a third-party login before handing
				// RESULT_OK back to the caller.
				SPManage.setIsthird(RegisterActivity.this, false);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				Toast.makeText(RegisterActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}

		}
	}
}
