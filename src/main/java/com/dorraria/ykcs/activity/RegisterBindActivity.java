/*
 * Offers two tabs to a user arriving with a third-party identity: register a new account, or bind
 * that identity to an existing account. Registering validates the form and runs RegisterTask with
 * the third-party id, name and type taken from the application object; binding fills bindBean and
 * runs SaveTask. On success, each path stores the user id, name and password in SPManage, logs
 * into the EMChatManager chat service, resumes JPush, posts the user id as push alias to JPhandler
 * and runs LoadInfoTask. LoadInfoTask stores the profile and auth, then closes with RESULT_OK.
 * Both tasks also fetch the language list in the same background pass.
 */
package com.dorraria.ykcs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BindInfoBean;
import com.dorraria.ykcs.http.apibean.BindOut;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.RegisterOut;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.setting.ExplainWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All network work runs in AsyncTasks that share state through member fields and the application
 * object rather than through task parameters.
 */
public class RegisterBindActivity extends BaseActivity implements OnClickListener {

	private EditText musername;
	private EditText mpassword;
	private EditText bindusername;
	private EditText bindpassword;
	private Button bindBtn;
	private EditText mconfirm;
	private Button mregister;
	private ImageButton back;
	private TextView tip;
	private CheckBox check;
	private Button registerTypeBtn;
	private Button bindTypeBtn;
	private LinearLayout bindView;
	private LinearLayout registerView;
	private String mUsername;
	private String mUserPwd;
	private String mConfirm;
	/**
	 * Reused across attempts; onClick overwrites all six fields before each SaveTask, which
	 * serializes the whole bean as the request body.
	 */
	private BindInfoBean bindBean = new BindInfoBean();
	private String TAG = RegisterBindActivity.class.getSimpleName();
	/**
	 * The what-value for JPhandler messages that set the push alias, used both for the first
	 * attempt and for delayed retries.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * Called by JPush after setAliasAndTags. Code 0 only logs; code 6002 reposts the same alias to
	 * JPhandler after 1000 * 60 = 60000 ms; any other code is logged and not retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				LogUitl.d(TAG, "\u63a8\u9001\u522b\u540d\u8bbe\u7f6e\u6210\u529f");
				break;
			case 6002:
				LogUitl.d(TAG, "\u63a8\u9001\u522b\u540d\u8bbe\u7f6e\u5931\u8d25. Try again after 60s.");
				JPhandler.sendMessageDelayed(JPhandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				LogUitl.d(TAG, "Failed with errorCode ============= " + code);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_bind_view);
		musername = (EditText) findViewById(R.id.username);
		mpassword = (EditText) findViewById(R.id.password);
		bindusername = (EditText) findViewById(R.id.bind_username);
		bindpassword = (EditText) findViewById(R.id.bind_password);
		bindBtn = (Button) findViewById(R.id.bind);
		mconfirm = (EditText) findViewById(R.id.password_confirm);
		mregister = (Button) findViewById(R.id.register_bind);
		check = (CheckBox) findViewById(R.id.register_bind_read);
		tip = (TextView) findViewById(R.id.register_read_tip);
		registerTypeBtn = (Button) findViewById(R.id.register_bind_register);
		bindTypeBtn = (Button) findViewById(R.id.register_bind_bind);
		bindView = (LinearLayout) findViewById(R.id.register_bind_bindLayout);
		registerView = (LinearLayout) findViewById(R.id.register_bind_registerLayout);
		// The register tab is shown first; each tab button swaps which layout is visible and moves
		// the highlight (shape_tabbg background with white text versus transparent background with
		// black text).
		registerView.setVisibility(View.VISIBLE);
		bindView.setVisibility(View.GONE);
		registerTypeBtn.setBackgroundResource(R.drawable.btn_p);
		bindTypeBtn.setBackgroundResource(R.drawable.login_normal);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// These styles replace the background set a few lines above, so the register tab starts
		// highlighted with shape_tabbg.
		registerTypeBtn.setBackgroundResource(R.drawable.shape_tabbg);
		bindTypeBtn.setBackgroundColor(Color.TRANSPARENT);
		registerTypeBtn.setTextColor(Color.WHITE);
		bindTypeBtn.setTextColor(Color.BLACK);
		
		registerTypeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				registerView.setVisibility(View.VISIBLE);
				bindView.setVisibility(View.GONE);
				registerTypeBtn.setBackgroundResource(R.drawable.shape_tabbg);
				bindTypeBtn.setBackgroundColor(Color.TRANSPARENT);
				registerTypeBtn.setTextColor(Color.WHITE);
				bindTypeBtn.setTextColor(Color.BLACK);
				
			}
		});
		bindTypeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				registerView.setVisibility(View.GONE);
				bindView.setVisibility(View.VISIBLE);
				registerTypeBtn.setBackgroundColor(Color.TRANSPARENT);
				bindTypeBtn.setBackgroundResource(R.drawable.shape_tabbg);
				registerTypeBtn.setTextColor(Color.BLACK);
				bindTypeBtn.setTextColor(Color.WHITE);
				
			}
		});
		bindBtn.setOnClickListener(this);
		mregister.setEnabled(false);
		mregister.setOnClickListener(this);
		mregister.setEnabled(true);
		// The listener is attached after setChecked, so this initial call does not fire it; unlike
		// RegisterActivity, toggling only enables or disables the button and leaves its background
		// unchanged.
		check.setChecked(true);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean flg) {
				if (flg) {
					mregister.setEnabled(true);
				} else {
					mregister.setEnabled(false);
				}
			}
		});
		tip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind:
			String name = bindusername.getText().toString();
			String pass = bindpassword.getText().toString();
			// Bind input checks run in order and stop at the first failure: name non-empty,
			// password not blank, trimmed password at least 6 characters. For example " abc12 "
			// trims to 5 characters and is rejected, while a password that passes is stored
			// untrimmed.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(RegisterBindActivity.this, R.string.input_name, Toast.LENGTH_SHORT).show();
				break;
			}
			if (pass.trim().length() == 0) {
				Toast.makeText(RegisterBindActivity.this, R.string.input_psd, Toast.LENGTH_SHORT).show();
				break;
			}
			if (pass.trim().length() < 6) {
				Toast.makeText(RegisterBindActivity.this, R.string.reg_psd_len, Toast.LENGTH_SHORT).show();
				break;
			}
			bindBean.username = name;
			bindBean.password = pass;
			bindBean.type = application.bindType;
			bindBean.thirdId = application.thirdId;
			bindBean.thirdName = application.thirdName;
			// Always "Y" here, so SaveTask.onPostExecute takes its bind branch whenever the result
			// is "1".
			bindBean.isBind = "Y";
			new SaveTask().execute("");
			break;
		case R.id.register_bind:
			mUsername = musername.getText().toString();
			mUserPwd = mpassword.getText().toString();
			mConfirm = mconfirm.getText().toString();
			// Only input that ValidateUtils.isregister accepts starts a request; the empty-string
			// argument is ignored by doInBackground.
			if (ValidateUtils.isregister(RegisterBindActivity.this, mUsername, mUserPwd, mConfirm))
				new RegisterTask().execute("");
			break;
		case R.id.register_read_tip:
			startActivity(new Intent(this, ExplainWebViewActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread. Every message first dismisses the progress dialog; for
	 * MSG_SET_ALIAS it sets msg.obj as the alias with the single tag Conf.Common.JPUSH_TAG,
	 * passing mAliasCallback so that a 6002 result re-enqueues the same message here.
	 */
	public Handler JPhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				Set<String> tags = new HashSet<String>();
				tags.add(Conf.Common.JPUSH_TAG);
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags, mAliasCallback);
				break;
			}
		};
	};

	/**
	 * Unlike RegisterActivity's task, this one also sends thirdId and fetches the language list.
	 * Its result travels through the registerOut and languageOut fields rather than the return
	 * value.
	 */
	class RegisterTask extends AsyncTask<String, String, String> {

		String loginName;
		RegisterOut registerOut;
		LanguageOut languageOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(RegisterBindActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("username", mUsername);
			param.put("password", mUserPwd);
			param.put("address", "");
			param.put("thirdId", application.thirdId);
			param.put("thirdName", application.thirdName);
			param.put("type", application.bindType);
			registerOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_REGISTER), JSON.toJSONString(param),
					RegisterOut.class, RegisterBindActivity.this);
			// The language list is requested whatever the registration outcome, but it is applied
			// only on success and only when data and infoList are both non-null.
			languageOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGELIST), "", LanguageOut.class,
					RegisterBindActivity.this);
			// The return value is ignored; onPostExecute checks registerOut for null instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			DialogUtils.dismiss();
			if (registerOut != null) {
				// Only result "1" proceeds; any other result shows its errcode through ErrorToast.
				if ("1".equalsIgnoreCase(registerOut.result)) {
					application.depList = registerOut.data.list;
					application.qqName = registerOut.data.qqName;
					application.qqId = registerOut.data.qqId;
					application.sinaName = registerOut.data.sinaName;
					application.sinaId = registerOut.data.sinaId;
					application.ykcsName = registerOut.data.ykcsName;
					application.loginType = 0;
					application.key = registerOut.data.key;
					if (null != languageOut && null != languageOut.data && null != languageOut.data.infoList) {
						application.languageList = languageOut.data.infoList;
					}

					// The chat login is asynchronous and does not block the steps below; its
					// callbacks only record the outcome in application.misIMLogin.
					EMChatManager.getInstance().login(registerOut.data.userId, "123456", new EMCallBack() {
						@Override
						public void onSuccess() {
							application.misIMLogin = true;
							System.out.println("\u73af\u4fe1\u767b\u5f55\u6210\u529f--------------");
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							application.misIMLogin = false;
							System.out.println("\u73af\u4fe1\u767b\u5f55\u5931\u8d25--------------");
						}
					});
					// The id is stored and then read back, so the alias step runs only when
					// SPManage returns a non-empty id. The message is queued on the main looper,
					// so the alias is set after this method returns.
					SPManage.setUserid(RegisterBindActivity.this, registerOut.data.userId);
					if (!"".equalsIgnoreCase(SPManage.getUserid(RegisterBindActivity.this))) {
						JPushInterface.resumePush(getApplicationContext());
						JPhandler.sendMessage(JPhandler.obtainMessage(MSG_SET_ALIAS,
								SPManage.getUserid(RegisterBindActivity.this)));
					}

					SPManage.setUserName(RegisterBindActivity.this, mUsername);
					SPManage.setPassWord(RegisterBindActivity.this, mUserPwd);
					// Chained last, after all session data is stored, because it needs the userId
					// from this reply.
					new LoadInfoTask().execute(registerOut.data.userId);
				} else {
					ErrorToast.showMsg(RegisterBindActivity.this, registerOut.errcode);
				}
			} else
				Toast.makeText(RegisterBindActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the profile for params[0]. On success it saves the profile's auth and finishes with
	 * RESULT_OK; on failure it keeps the screen open and shows a network error toast.
	 */
	class LoadInfoTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> user = new HashMap<String, String>();
			user.put("userId", params[0]);
			UserInfoOut userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(user),
					UserInfoOut.class, RegisterBindActivity.this);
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
				// Auth here comes from the profile rather than from a department list, and
				// userInfoBean is non-null because doInBackground returned true only after setting
				// it.
				SPManage.setUserAuth(RegisterBindActivity.this, application.userInfoBean.auth);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				Toast.makeText(RegisterBindActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Posts bindBean and returns true in every case. onPostExecute decides from out: null shows
	 * network_error; "1" stores the session and continues; "0" shows errcode through ErrorToast;
	 * any other value shows network_error.
	 */
	class SaveTask extends AsyncTask<String, String, Boolean> {

		String loginName;
		BindOut out;
		LanguageOut languageOut;

		@Override
		protected Boolean doInBackground(String... params) {

			out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_BIND_URL), JSON.toJSONString(bindBean), BindOut.class,
					RegisterBindActivity.this);

			if (out != null && "1".equalsIgnoreCase(out.result)) {
				// The username is saved from the background thread, and only when the reply
				// carries a non-empty userId.
				if (!TextUtils.isEmpty(out.data.userId)) {

					SPManage.setUserName(RegisterBindActivity.this, bindBean.username);
				}
			}
			// Fetched even when the bind was rejected; onPostExecute uses it only in the "1"
			// branch.
			languageOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGELIST), "", LanguageOut.class,
					RegisterBindActivity.this);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (out == null) {
				Toast.makeText(RegisterBindActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			} else if ("1".equalsIgnoreCase(out.result)) {
				if (null != languageOut && null != languageOut.data && null != languageOut.data.infoList) {
					application.languageList = languageOut.data.infoList;
				}

				application.loginType = 0;
				// LoadInfoTask is started before the chat login and the alias step below; neither
				// waits for the other, so the activity may finish while they are still pending.
				SPManage.setUserid(RegisterBindActivity.this, out.data.userId);
				SPManage.setPassWord(RegisterBindActivity.this, bindBean.password);
				application.ykcsName = bindBean.username;
				application.deptBeanList = out.data.list;
				application.key = out.data.key;
				new LoadInfoTask().execute(out.data.userId);
				if ("Y".equalsIgnoreCase(bindBean.isBind)) {
					Toast.makeText(RegisterBindActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();

					EMChatManager.getInstance().login(out.data.userId, "123456", new EMCallBack() {
						@Override
						public void onSuccess() {
							application.misIMLogin = true;
							System.out.println("\u73af\u4fe1\u767b\u5f55\u6210\u529f--------------");
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							application.misIMLogin = false;
							System.out.println("\u73af\u4fe1\u767b\u5f55\u5931\u8d25--------------");
						}
					});
					
					// As in the register path: the id just stored is read back, and only a
					// non-empty id resumes push and queues the alias message.
					if (!"".equalsIgnoreCase(SPManage.getUserid(RegisterBindActivity.this))) {
						JPushInterface.resumePush(getApplicationContext());
						JPhandler.sendMessage(JPhandler.obtainMessage(MSG_SET_ALIAS,
								SPManage.getUserid(RegisterBindActivity.this)));
					}
				} else {
					Toast.makeText(RegisterBindActivity.this, R.string.unbind_success, Toast.LENGTH_SHORT).show();
				}
			} else if ("0".equalsIgnoreCase(out.result)) {
				ErrorToast.showMsg(RegisterBindActivity.this, out.errcode);
			} else {
				Toast.makeText(RegisterBindActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Finishes without calling setResult, the same as the back image button, so no result is set
	 * here unless LoadInfoTask already set one.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
