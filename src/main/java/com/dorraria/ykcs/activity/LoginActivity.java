/*
 * Signs a user in with an account and password, or through Weibo or QQ authorization, and sends
 * both paths through one background LoginTask. Clicks fill username and password, while the
 * third-party callbacks fill the shared loginId, loginType and nickname fields before LoginTask
 * starts. The task posts the login, then fetches the profile and language list, and stores the
 * results in the application object and in preferences. On success onPostExecute logs into the
 * chat service, resumes push, sets the push alias through handler, and then either opens account
 * binding or finishes. onActivityResult must forward results to the Weibo SSO handler and the
 * Tencent object so their authorization callbacks fire.
 */
package com.dorraria.ykcs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.connect.UserInfo;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DeptBean;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.LoginOut;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.AccessTokenKeeper;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.LogUitl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mName, mPassword;// 登录账号文本框，密码文本框

	private TextView mtextforgetpw;// 忘记密码文本框
	private Button mlogin;// 登录按钮
	private Button mregister;// 注册按钮
	private ImageButton back;

	private String username;// 用户账号
	private String password;// 用户密码
	private Button mWeibo, mQq;

	private String TAG = "LoginActivity";
	/** 微博 */
	/** 显示认证后的信息，如 AccessToken */
	private Oauth2AccessToken mAccessToken;

	private UsersAPI mUsersAPI;

	/**
	 * Receives the Weibo authorization started by the weibo button. With a valid session it saves
	 * the token and requests the user's profile, and that reply arrives in mListener.
	 */
	class WBAuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			// 从 Bundle 中解析 Token

			mAccessToken = Oauth2AccessToken.parseAccessToken(values);

			if (mAccessToken.isSessionValid()) {

				// 保存 Token 到 SharedPreferences

				AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);

				Toast.makeText(LoginActivity.this, R.string.shouquancg, Toast.LENGTH_SHORT)

						.show();

				// 获取用户信息接口

				mUsersAPI = new UsersAPI(mAccessToken);

				// The uid string must be numeric, because Long.parseLong throws
				// NumberFormatException otherwise.
				long uid = Long.parseLong(mAccessToken.getUid());

				mUsersAPI.show(uid, mListener);

			} else {

				// 以下几种情况，您会收到 Code：

				// 1. 当您未在平台上注册的应用程序的包名与签名时；

				// 2. 当您注册的应用程序包名与签名不正确时；

				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。

				String code = values.getString("code");

				String message = getString(R.string.shouquanshibai);

				// The code is appended only when the Bundle carried one; otherwise only the plain
				// failure text is shown.
				if (!TextUtils.isEmpty(code)) {

					message = message + "\nObtained the code: " + code;

				}

				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();

			}

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

			Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)

			.show();

		}

	}

	/** 微博 OpenAPI 回调接口。 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {

			if (!TextUtils.isEmpty(response)) {

				LogUtil.i(TAG, response);

				// 调用 User#parse 将JSON串解析成User对象

				User user = User.parse(response);

				// These fields are read by LoginTask(true) in doInBackground, so they must be set
				// before execute is called.
				if (user != null) {
					SPManage.setThirdName(LoginActivity.this, user.screen_name);
					loginId = mAccessToken.getUid();
					loginType = "sina";
					nickname = user.screen_name;
					new LoginTask(true).execute("");

				} else {

					Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();

				}

			}

		}

		@Override
		public void onWeiboException(WeiboException e) {

			LogUtil.e(TAG, e.getMessage());

			ErrorInfo info = ErrorInfo.parse(e.getMessage());

			Toast.makeText(LoginActivity.this, info.toString(), Toast.LENGTH_LONG).show();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialized here and stopped in onDestroy, so the SDK lives exactly as long as this
		// screen.
		ShareSDK.initSDK(LoginActivity.this);
		setContentView(R.layout.login_view);
		// Push stays stopped while logged out; onPostExecute resumes it after a successful login.
		JPushInterface.stopPush(getApplicationContext());
		mlogin = (Button) this.findViewById(R.id.bt_login_login);
		mregister = (Button) this.findViewById(R.id.bt_login_regist);
		mtextforgetpw = (TextView) this.findViewById(R.id.tv_login_forgetpw);
		mName = (EditText) findViewById(R.id.et_login_username);
		mPassword = (EditText) findViewById(R.id.et_login_password);
		// Combining the text class with the password variation masks the typed characters.
		mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Prefills the last account saved by a successful password login.
		mName.setText(SPManage.getUserName(LoginActivity.this));
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(LoginActivity.this);
		mlogin.setOnClickListener(LoginActivity.this);
		mregister.setOnClickListener(LoginActivity.this);
		mtextforgetpw.setOnClickListener(LoginActivity.this);
		mQq = (Button) findViewById(R.id.btn_login_qq);
		mQq.setOnClickListener(LoginActivity.this);
		mWeibo = (Button) findViewById(R.id.btn_login_weibo);
		mWeibo.setOnClickListener(LoginActivity.this);
		ImageButton nIbDelete = (ImageButton) findViewById(R.id.ib_lgoin_delete);
		nIbDelete.setOnClickListener(LoginActivity.this);
	}

	/** 时长统计 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the end event in onPause, so the statistic measures time spent on screen.
		StatService.trackCustomBeginEvent(this, getString(R.string.mta_login_model_key), getString(R.string.mta_login));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackCustomEndEvent(this, getString(R.string.mta_login_model_key), getString(R.string.mta_login));
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void backLogic() {
		// Both branches fall through to finish(), so the "From" extra changes nothing here.
		if ("Setting".equals(getIntent().getStringExtra("From"))) {
			// 返回到设置界面,不需要做什么事情.只是为了finish,结束当前activity.

		} else {
			// 返回到未登陆状态时界面.

		}
		finish();
	}

	/**
	 * What-codes for loginHandler; that handler also treats the literal 100 as a network error.
	 */
	private static final int MSG_USER_LOGIN = 0;

	private static final int MSG_AUTH_CANCEL = 30;

	private static final int MSG_AUTH_ERROR = 40;

	private static final int MSG_AUTH_COMPLETE = 50;
	private static final int MSG_AUTH_LOGIN = 20;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backLogic();
			break;
		case R.id.ib_lgoin_delete:
			mName.setText("");
			break;
		case R.id.bt_login_login:
			// Marks this as a non-third-party login before validating. Inputs are trimmed, so a
			// field holding only spaces is rejected as empty.
			SPManage.setIsthird(LoginActivity.this, false);
			username = mName.getText().toString().trim();
			password = mPassword.getText().toString().trim();
			if (username.length() == 0) {
				Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
				break;
			}
			if (password.length() == 0) {
				Toast.makeText(this, R.string.input_psd, Toast.LENGTH_SHORT).show();
				break;
			}
			new LoginTask(false).execute("");
			break;
		case R.id.tv_login_forgetpw:
			// 忘记密码
			startActivity(new Intent(this, FindPassWordActivity.class));

			break;
		case R.id.bt_login_regist:
			// 注册
			Intent register = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivityForResult(register, TO_REGSTER);
			break;
		case R.id.btn_login_weibo:
			// Records which provider is in use. The authorization result comes back through
			// onActivityResult to mSsoHandler and then to WBAuthListener.
			SPManage.setIsWB(LoginActivity.this, true);
			SPManage.setIsthird(LoginActivity.this, true);
			// WBAuthListener.onComplete replaces this stored token with the freshly parsed one.
			mAccessToken = AccessTokenKeeper.readAccessToken(this);
			application.initWeibo(this);
			application.mSsoHandler.authorize(new WBAuthListener());
			break;
		case R.id.btn_login_qq:
			SPManage.setIsWB(LoginActivity.this, false);
			SPManage.setIsthird(LoginActivity.this, true);
			application.mTencent.login(this, "all", new QQBaseUiListener());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Registration counts only with RESULT_OK. A caller that came from Setting gets no result,
		// while any other caller gets RESULT_OK to signal the user is logged in.
		case TO_REGSTER: if (resultCode == RESULT_OK) {
			if ("Setting".equals(getIntent().getStringExtra("From"))) {
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
			break;
		case TO_REGSTERBIND: {
			if ("Setting".equals(getIntent().getStringExtra("From"))) {
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
		default:
			break;
		}
		// Forwarded for every request code, after the switch, so each SDK can recognize its own
		// request and deliver its authorization callback.
		if (application.mSsoHandler != null) {
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (application.mTencent != null) {
			application.mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * isThreeLogin selects the request payload. doInBackground returns false only when a reply is
	 * null or the profile call fails. A server-rejected login still returns true, and
	 * onPostExecute tells these apart through loginOut.result.
	 */
	class LoginTask extends AsyncTask<String, String, Boolean> {
		/**
		 * 获取语言信息接口
		 */
		LanguageOut languageOut;
		LoginOut loginOut;
		ProgressDialog progressDialog;
		boolean isThreeLogin = false;
		String loginName;

		public LoginTask(boolean isThreeLogin) {
			this.isThreeLogin = isThreeLogin;
		}

		@Override
		protected void onPreExecute() {

			DialogUtils.create(LoginActivity.this);

		}

		@Override
		protected Boolean doInBackground(String... params) {

			Map<String, String> param = new HashMap<String, String>();
			// For a third-party login the provider id stands as username, the password is empty,
			// and loginType names the provider.
			if (isThreeLogin) {
				param.put("username", loginId);
				param.put("password", "");
				param.put("loginType", loginType);

			} else {
				param.put("username", username);
				param.put("password", password);
				param.put("loginType", "ykcs");
			}
			loginOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LOG), JSON.toJSONString(param), LoginOut.class, LoginActivity.this);

			if (loginOut == null) {
				return false;
			}
			// 登录失败或未绑定账号
			if (!"1".equalsIgnoreCase(loginOut.result) || TextUtils.isEmpty(loginOut.data.userId)) {
				// This early true skips the profile and language requests, so languageOut stays
				// null, and onPostExecute decides from loginOut.result whether to show the
				// errcode.
				return true;
			}

			// Holds only the photo until the full profile overwrites userInfoBean a few lines
			// later.
			application.userInfoBean = new UserInfoBean();
			application.userInfoBean.photo = loginOut.data.photo;
			application.key = loginOut.data.key;
			SPManage.setUserid(LoginActivity.this, loginOut.data.userId);
			// Credentials are persisted only for password logins; a third-party login saves just
			// the user id here.
			if (!isThreeLogin) {
				SPManage.setUserName(LoginActivity.this, username);
				SPManage.setPassWord(LoginActivity.this, password);
			}
		

			// 模块化点击量
			if ("1".equalsIgnoreCase(loginOut.result) && !TextUtils.isEmpty(loginOut.data.userId)) {
				UserStat userStat = new UserStat(LoginActivity.this, Conf.ClassName.LOGIN_MODEL);
				userStat.execute("");
			}

			Map<String, String> user = new HashMap<String, String>();
			user.put("userId", loginOut.data.userId);

			UserInfoOut userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(user),
					UserInfoOut.class ,LoginActivity.this);

			// A missing or non-"1" profile reply makes the task return false, and onPostExecute
			// then shows the network-error toast even though the user id was already saved.
			if (userInfoOut == null || !"1".equalsIgnoreCase(userInfoOut.result)) {
				return false;
			}

			application.userInfoBean = userInfoOut.data;
			com.dorraria.ykcs.activity.application.MyApplication.getInstance().userInfoBean = userInfoOut.data; // V5's résumé and home

			// The language list is requested with an empty body.
			languageOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGELIST), "", LanguageOut.class, LoginActivity.this);

			if (languageOut == null) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed before any branching, so the progress dialog closes on every outcome.
			DialogUtils.dismiss();
			if (result) {
				// A true result with a non-"1" server result lands in the else branch, which shows
				// the server errcode.
				if ("1".equalsIgnoreCase(loginOut.result)) {
					application.depList = loginOut.data.list;
					application.qqName = loginOut.data.qqName;
					application.qqId = loginOut.data.qqId;
					application.sinaName = loginOut.data.sinaName;
					application.sinaId = loginOut.data.sinaId;
					application.ykcsName = loginOut.data.ykcsName;
					application.deptBeanList = loginOut.data.list;
					if (application.deptBeanList != null) {
						// Each department's auth is written in turn, so with several entries the
						// last one is the value left stored.
						for (DeptBean deptBean : application.deptBeanList) {
							String auth = deptBean.auth;
							 SPManage.setUserAuth(LoginActivity.this,auth);
						}
					}
					StatService.trackCustomEvent(LoginActivity.this, getString(R.string.mta_loginkey), getString(R.string.mta_login));
					// Guarded because the early return in doInBackground leaves languageOut null.
					if (languageOut != null) {
						application.languageList = languageOut.data.infoList;
					}

					

					if (loginOut.data != null && loginOut.data.userId != null) {
						// The chat login finishes asynchronously. Only its callbacks set
						// misIMLogin, so the flag is not yet updated when this method goes on.
						EMChatManager.getInstance().login(loginOut.data.userId, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {// 回调
									@Override
									public void onSuccess() {
										application.misIMLogin = true;
										System.out.println("环信登录成功--------------");
									}

									@Override
									public void onProgress(int progress, String status) {

									}

									@Override
									public void onError(int code, String message) {
										application.misIMLogin = false;
										System.out.println("环信登录失败--------------");
									}
								});
					
					
					
						
						// Push is resumed and the alias is set only when a user id was saved. The
						// alias request goes through handler rather than being called directly.
						if(!"".equalsIgnoreCase(SPManage.getUserid(LoginActivity.this))){
							
							JPushInterface.resumePush(getApplicationContext());
					        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, SPManage.getUserid(LoginActivity.this)));
						}
						
					
					}
					
					

					// loginType is 0 for a third-party login and 1 for an account login. The
					// third-party id, nickname and provider are kept in the application for the
					// binding screen.
					if (isThreeLogin) {
						SPManage.setThirdName(LoginActivity.this, nickname);
						application.loginType = 0;
						application.thirdId = loginId;
						application.thirdName = nickname;
						application.bindType = loginType;
					} else {
						SPManage.setUserName(LoginActivity.this, username);
						SPManage.setPassWord(LoginActivity.this, password);
						application.loginType = 1;
					}

					UserType useType = getUserType();
					
					
					// UNBIND_3P opens RegisterBindActivity, and its return under TO_REGSTERBIND in
					// onActivityResult closes this screen.
					if (useType == UserType.UNBIND_3P) {
						// 现在是第三方登录,需要绑定账号.
						Intent intent = new Intent(LoginActivity.this, RegisterBindActivity.class);
						startActivityForResult(intent, TO_REGSTERBIND);
					} else {

						if ("Setting".equals(getIntent().getStringExtra("From"))) {
							// 返回到设置界面,不需要做什么事情.只是为了finish,结束当前activity.
							finish();
						} else {
							// 返回到未登陆状态时界面.
						
							setResult(RESULT_OK);
							finish();
						}
					}
					// finish() does not stop this method, so the status broadcast is still sent on
					// every successful path.
					Intent mStatusTimely = new Intent("com.dorraria.ykcs.ui.timely. statusAction");
					sendBroadcast(mStatusTimely);
				} else {
					ErrorToast.showMsg(LoginActivity.this, loginOut.errcode);
				}
			} else {
				Toast.makeText(LoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		backLogic();
	}

	/**
	 * Handles the push-alias message; it also dismisses the progress dialog for every message it
	 * receives.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// 调用 Handler 来异步设置别名
				Set<String> tags = new HashSet<String>();
				tags.add(Conf.Common.JPUSH_TAG);
				// The alias is the user id carried in msg.obj, and the tag set holds the single
				// configured JPush tag.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags, mAliasCallback);
				break;
			default:

			}
		}
	};
	/**
	 * Maps authorization message codes to toasts. MSG_AUTH_LOGIN only casts msg.obj to Platform,
	 * and MSG_AUTH_CANCEL does nothing.
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				// 取消授权
			}
				break;
			case MSG_AUTH_ERROR: {
				// 授权失败
				Toast.makeText(LoginActivity.this, R.string.shouquanshibai, Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_COMPLETE: {
				// 授权成功
				Toast.makeText(LoginActivity.this, R.string.shouquancg, Toast.LENGTH_SHORT).show();
			}
			    break;
			case MSG_AUTH_LOGIN: {
				// 登录
				Platform platform = (Platform) msg.obj;
			}
				break;
			case 100:
				Toast.makeText(LoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/** 极光 */
	private static final int MSG_SET_ALIAS = 1001;

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				LogUitl.d(TAG, "推送别名设置成功");
				break;
			// On code 6002 the same alias is resent after 1000 * 60 = 60000 ms. Every further 6002
			// schedules another retry, and other codes are only logged.
			case 6002:
				LogUitl.d(TAG, "推送别名设置失败. Try again after 60s.");
				handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				LogUitl.d(TAG, "Failed with errorCode ============= " + code);
			}
		}

	};

	// qq
	private class QQBaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Acts only on a valid session; otherwise the success callback ends silently with no
			// message.
			if (application.mTencent.isSessionValid()) {
				AccessTokenKeeper.writeQQToken(LoginActivity.this, application.mTencent);
				UserInfo mInfo = new UserInfo(LoginActivity.this, application.mTencent.getQQToken());
				mInfo.getUserInfo(new QQUserInfoListener());
				Toast.makeText(LoginActivity.this, R.string.shouquancg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(LoginActivity.this, "失败", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "取消", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared between the third-party listeners and LoginTask, and empty until a provider callback
	 * fills them.
	 */
	private String loginId = "", loginType = "", nickname = "";

	private class QQUserInfoListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object result) {
			try {
				// The cast assumes the SDK delivers a JSONObject. getString throws JSONException
				// when "nickname" is missing, which shows the authorization-failed toast instead
				// of logging in.
				JSONObject response = (JSONObject) result;
				loginId = application.mTencent.getQQToken().getOpenId();
				loginType = "qq";
				nickname = response.getString("nickname");
				SPManage.setThirdName(LoginActivity.this, nickname);
				new LoginTask(true).execute("");
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(LoginActivity.this, R.string.shouquanshibai, Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(UiError error) {
		}

	}
}
