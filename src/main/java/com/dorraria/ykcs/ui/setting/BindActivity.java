/*
 * Lets a signed-in user bind or unbind their ykcs, QQ and Weibo accounts. onCreate shows either
 * the QQ and Weibo rows or the ykcs row, based on getUserType(). Each click or third-party login
 * callback builds a BindInfoBean and hands it to SaveTask, which posts it and updates the shared
 * application fields and the row on the UI thread. The three "Y"/"N" flags are flipped before the
 * request is sent, and revertFlg restores them when the request fails. After a ykcs bind succeeds,
 * LoadInfoTask reloads the profile and finishes the activity with RESULT_OK.
 */
package com.dorraria.ykcs.ui.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BindInfoBean;
import com.dorraria.ykcs.http.apibean.BindOut;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mBindYkcsRel;
	private RelativeLayout mBindQqRel;
	private RelativeLayout mBindSinaRel;
	private EditText mBindYkcs;
	private TextView mBindQq;
	private TextView mBindSina;
	private EditText mBindYkcsPsd;
	private Button mBindYkcsDel;
	private Button mBindQqDel;
	private Button mBindSinaDel;
	/**
	 * These hold "Y" or "N" and decide whether the next click binds or unbinds. onClick and the
	 * login callbacks flip them before the server answers, and SaveTask.revertFlg flips them back
	 * on failure.
	 */
	private String isBind;// 记录译客bind状态
	private String isQQBind; // 记录QQ的bind状态
	private String isSinaBind; // 记录Sina的bind状态
	/**
	 * Set only in the Weibo authorize callback and read later by mListener for the uid, so
	 * mListener depends on that callback having run first.
	 */
	private Oauth2AccessToken mAccessToken;
	private ImageButton mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);

		mBindYkcsRel = (RelativeLayout) findViewById(R.id.bind_name_ykcs_relative);
		mBindQqRel = (RelativeLayout) findViewById(R.id.bind_name_qq_relative);
		mBindSinaRel = (RelativeLayout) findViewById(R.id.bind_name_sina_relative);

		mBindYkcs = (EditText) findViewById(R.id.bind_name_ykcs);
		mBindYkcsPsd = (EditText) findViewById(R.id.bind_name_ykcs_psd);
		mBindQq = (TextView) findViewById(R.id.bind_name_qq);
		mBindSina = (TextView) findViewById(R.id.bind_name_sina);

		mBindYkcsDel = (Button) findViewById(R.id.bind_name_ykcs_delete);
		mBindQqDel = (Button) findViewById(R.id.bind_name_qq_delete);
		mBindSinaDel = (Button) findViewById(R.id.bind_name_sina_delete);

		mBindYkcsDel.setOnClickListener(this);
		mBindQqDel.setOnClickListener(this);
		mBindSinaDel.setOnClickListener(this);

		// 返回
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);

		// 初始化
		isQQBind = "N";
		isSinaBind = "N";
		isBind = "N";

		// TRANSLATOR shows only the QQ and Weibo rows, while UNBIND_3P and BIND_3P show only the
		// ykcs row. Any other value leaves the layout's default visibility.
		UserType useType = getUserType();
		if (useType == UserType.TRANSLATOR) {
			mBindYkcsRel.setVisibility(View.GONE);
			mBindQqRel.setVisibility(View.VISIBLE);
			mBindSinaRel.setVisibility(View.VISIBLE);
			// Bound state is inferred from the stored id alone: null and "" both count as unbound.
			if (!TextUtils.isEmpty(application.qqId)) {
				isQQBind = "Y";
				mBindQq.setText(application.qqName);
				mBindQqDel.setText(R.string.unbind_Text);
			}
			if (!TextUtils.isEmpty(application.sinaId)) {
				isSinaBind = "Y";
				mBindSina.setText(application.sinaName);
				mBindSinaDel.setText(R.string.unbind_Text);
			}
		} else {
			if (useType == UserType.UNBIND_3P) {
				isBind = "N";
				mBindYkcsRel.setVisibility(View.VISIBLE);
				mBindYkcsDel.setText(R.string.bind_Text);
				mBindQqRel.setVisibility(View.GONE);
				mBindSinaRel.setVisibility(View.GONE);

				mBindYkcs.setEnabled(true);
			} else if (useType == UserType.BIND_3P) {
				isBind = "Y";
				mBindYkcsRel.setVisibility(View.VISIBLE);
				// Shows the cached ykcs name, falling back to the saved user name when the cache
				// is empty.
				mBindYkcs.setText(TextUtils.isEmpty(application.ykcsName) ? SPManage.getUserName(this)
						: application.ykcsName);
				mBindYkcsDel.setText(R.string.unbind_Text);
				mBindQqRel.setVisibility(View.GONE);
				mBindSinaRel.setVisibility(View.GONE);

				// The name field is locked while bound, so an unbind request carries the name that
				// is displayed.
				mBindYkcs.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// One button does both actions, chosen by isBind. Unbinding needs only the password, while
		// binding needs both name and password; an empty field shows a toast and sends nothing.
		case R.id.bind_name_ykcs_delete:
			String username = mBindYkcs.getText().toString();
			String password = mBindYkcsPsd.getText().toString();
			BindInfoBean ykcsbindBean = new BindInfoBean();
			// 执行UNBIND
			if (isBind.equals("Y")) {
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(this, R.string.bind_name_ykcs_psd_empty,
							Toast.LENGTH_SHORT).show();
					break;
				}
				ykcsbindBean.isBind = "N";
				// Flag set before the result arrives; the button stays disabled until it returns.
				isBind = "N";
			} else {
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(this, R.string.bind_name_ykcs_empty,
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(this, R.string.bind_name_ykcs_psd_empty,
							Toast.LENGTH_SHORT).show();
					break;
				}
				ykcsbindBean.isBind = "Y";
				isBind = "Y";
			}
			// Both branches reach here with a non-empty password. SaveTask and revertFlg rely on
			// that to tell this ykcs request apart from QQ and Weibo requests, which carry no
			// password.
			ykcsbindBean.username = username;
			ykcsbindBean.password = password;
			// The third-party id, name and type come from the application's current login, which
			// the server links to the ykcs account.
			ykcsbindBean.thirdId = application.thirdId;
			ykcsbindBean.thirdName = application.thirdName;
			ykcsbindBean.type = application.bindType;
			// Stays disabled until SaveTask.onPostExecute re-enables it, so a second tap cannot
			// send another request meanwhile.
			mBindYkcsDel.setEnabled(false);
			new SaveTask(ykcsbindBean).execute("");
			break;
		case R.id.bind_name_qq_delete:
			// Unbinding sends the stored QQ id at once. Binding first runs the QQ login, and
			// QQUserInfo then sends the request once the nickname is known.
			if (isQQBind.equals("Y")) {
				BindInfoBean qqbindBean = new BindInfoBean();
				qqbindBean.username = SPManage.getUserName(this);
				qqbindBean.thirdId = application.qqId;
				qqbindBean.thirdName = application.qqName;
				qqbindBean.type = "qq";
				qqbindBean.isBind = "N";
				isQQBind = "N";
				new SaveTask(qqbindBean).execute("");
			} else {
				QQauthorize();
			}
			break;
		case R.id.bind_name_sina_delete:
			// Same pattern as QQ: unbind sends the stored Weibo id directly, and bind goes through
			// WeiBoauthorize and then mListener.
			if (isSinaBind.equals("Y")) {
				BindInfoBean sinabindBean = new BindInfoBean();
				sinabindBean.username = SPManage.getUserName(this);
				sinabindBean.thirdId = application.sinaId;
				sinabindBean.thirdName = application.sinaName;
				sinabindBean.type = "sina";
				sinabindBean.isBind = "N";
				isSinaBind = "N";
				new SaveTask(sinabindBean).execute("");
			} else {
				WeiBoauthorize();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 执行微博授权
	 */
	private void WeiBoauthorize() {
		// Prepares application.mSsoHandler, which is used right after this call and again in
		// onActivityResult.
		application.initWeibo(this);

		application.mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				// A valid token leads to a profile lookup for its numeric uid, and mListener then
				// sends the bind request. An invalid one only shows a failure toast.
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);

				if (mAccessToken.isSessionValid()) {
					Toast.makeText(BindActivity.this, R.string.shouquancg,
							Toast.LENGTH_SHORT).show();

					UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
					long uid = Long.parseLong(mAccessToken.getUid());
					mUsersAPI.show(uid, mListener);

				} else {

					// Appends the response's "code" value to the failure message when the bundle
					// carries one.
					String code = values.getString("code");
					String message = getString(R.string.shouquanshibai);
					if (!TextUtils.isEmpty(code)) {
						message = message + "\nObtained the code: " + code;
					}
					Toast.makeText(BindActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(BindActivity.this,
						"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}

		});
	}
	
	/**
	 * SSO 授权回调
	 * 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the Weibo SSO and the QQ login return their results through this activity.
		// Forwarding to each handler lets whichever one started the flow finish its callback; the
		// null checks cover a handler that was never created.
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (application.mSsoHandler != null) {
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		if(application.mTencent != null){
			application.mTencent.onActivityResult(requestCode, resultCode, data);//qq
		}
	}

	/**
	 * 执行QQ授权
	 */
	private void QQauthorize() {
		// Requests the "all" scope. On success, the resulting token is used to fetch the user's
		// profile, which QQUserInfo turns into a bind request.
		application.mTencent.login(this, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				UserInfo mInfo = new UserInfo(BindActivity.this,
						application.mTencent.getQQToken());
				mInfo.getUserInfo(new QQUserInfo());
				Toast.makeText(BindActivity.this, R.string.shouquancg,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(UiError arg0) {
				Toast.makeText(BindActivity.this, R.string.bind_onError,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(BindActivity.this, R.string.bind_onCancel,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * QQ用户信息
	 * 
	 */
	private class QQUserInfo implements IUiListener {

		@Override
		public void onComplete(Object object) {
			// 获取用户信息
			JSONObject response = (JSONObject) object;
			try {
				BindInfoBean bindBean = new BindInfoBean();
				bindBean.username = SPManage.getUserName(BindActivity.this);
				// The QQ open id comes from the token and the display name from the profile's
				// "nickname". If that key is missing, getString throws, no request is sent and
				// isQQBind keeps its previous value.
				bindBean.thirdId = application.mTencent.getQQToken().getOpenId();
				bindBean.thirdName = response.getString("nickname");
				bindBean.type = "qq";
				bindBean.isBind = "Y";
				isQQBind = "Y";
				new SaveTask(bindBean).execute("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError arg0) {
		}

	}

	/**
	 * Loads the profile for the given userId and stores it on the application. It counts as
	 * success only when the reply's result is "1".
	 */
	class LoadInfoTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... strings) {
			Map<String, String> user = new HashMap<String, String>();
			user.put("userId", strings[0]);
			UserInfoOut userInfoOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO),
					JSON.toJSONString(user), UserInfoOut.class,BindActivity.this);
			if (userInfoOut != null && "1".equalsIgnoreCase(userInfoOut.result)) {
				application.userInfoBean = userInfoOut.data;
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (result) {
				// Saves the refreshed auth value, then closes the screen with RESULT_OK. On
				// failure the screen stays open with an error toast.
				SPManage.setUserAuth(BindActivity.this,
						application.userInfoBean.auth);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(BindActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts one bind or unbind request as JSON. doInBackground always returns true, so the outcome
	 * is read from out, which stays null when no response is parsed.
	 */
	class SaveTask extends AsyncTask<String, String, Boolean> {
		private BindOut out;

		private BindInfoBean bean;

		public SaveTask(BindInfoBean bindBean) {
			bean = bindBean;
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_BIND_URL),
					JSON.toJSONString(bean), BindOut.class,BindActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on every outcome, undoing the disable from the ykcs click.
			mBindYkcsDel.setEnabled(true);
			if (out == null) {
				revertFlg();
				Toast.makeText(BindActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				if ("1".equalsIgnoreCase(out.result)) {
					// On success, the server's copy of all bound names and ids replaces the
					// application's cache before the row-specific updates below.
					application.qqName = out.data.qqName;
					application.qqId = out.data.qqId;
					application.sinaName = out.data.sinaName;
					application.sinaId = out.data.sinaId;
					application.ykcsName = out.data.ykcsName;
					// An empty password marks a QQ or Weibo request, because ykcs requests always
					// carry the password that onClick checked.
					if (TextUtils.isEmpty(bean.password)) {
						if ("qq".equalsIgnoreCase(bean.type)
								&& "Y".equals(bean.isBind)) {
							mBindQq.setText(bean.thirdName); // 更新qq显示名称
							mBindQqDel.setText(R.string.unbind_Text); // 更新qq按钮名称
							Toast.makeText(BindActivity.this,
									R.string.bind_success, Toast.LENGTH_SHORT)
									.show();
						} else if ("qq".equalsIgnoreCase(bean.type)
								&& "N".equals(bean.isBind)) {
							mBindQq.setText(R.string.bind_name_qq); // 更新qq显示名称
							mBindQqDel.setText(R.string.bind_Text);// 更新qq按钮名称
							// After a QQ unbind, the id and name just copied from the server are
							// blanked locally, and the stored QQ account is removed.
							application.qqId = "";
							application.qqName = "";
							Utils.removeQQAccount(application);
							Toast.makeText(BindActivity.this,
									R.string.unbind_success, Toast.LENGTH_SHORT)
									.show();
						} else if ("sina".equalsIgnoreCase(bean.type)
								&& "Y".equals(bean.isBind)) {
							mBindSina.setText(bean.thirdName); // 更新sina显示名称
							mBindSinaDel.setText(R.string.unbind_Text);// 更新sina按钮名称
							Toast.makeText(BindActivity.this,
									R.string.bind_success, Toast.LENGTH_SHORT)
									.show();
						} else if ("sina".equalsIgnoreCase(bean.type)
								&& "N".equals(bean.isBind)) {
							mBindSina.setText(R.string.bind_name_sina); // 更新sina显示名称
							mBindSinaDel.setText(R.string.bind_Text);// 更新sina按钮名称
							application.sinaId = "";
							application.sinaName = "";
							// Same cleanup as the QQ unbind, applied to the Weibo id, name and
							// stored account.
							Utils.removeWeiboAccount(application);
							Toast.makeText(BindActivity.this,
									R.string.unbind_success, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						if ("Y".equals(bean.isBind)) {
							mBindYkcs.setEnabled(false);
							mBindYkcs.setText(bean.username); // 更新译客网帐号
							mBindYkcsPsd.setText(""); // 清空译客网密码
							mBindYkcsDel.setText(R.string.unbind_Text);// 更新译客网按钮名称
							// Saves the user id the server returned. LoadInfoTask then reloads the
							// profile with that id and, on success, closes the screen.
							SPManage.setUserid(
									BindActivity.this,
									out.data.userId);
							new LoadInfoTask().execute(out.data.userId);
							Toast.makeText(BindActivity.this,
									R.string.bind_success, Toast.LENGTH_SHORT)
									.show();
						} else if ("N".equals(bean.isBind)) {
							mBindYkcs.setEnabled(true);
							mBindYkcs.setText(""); // 更新译客网帐号
							mBindYkcsPsd.setText(""); // 清空译客网密码
							mBindYkcsDel.setText(R.string.bind_Text);// 更新译客网按钮名称
							// Unbinding ykcs clears the saved user id and password and the cached
							// photo, when a profile is loaded.
							SPManage.setUserid(BindActivity.this, "");
							SPManage.setPassWord(BindActivity.this, "");
							if(application.userInfoBean != null && application.userInfoBean.photo != null){
								application.userInfoBean.photo = "";
							}
							Toast.makeText(BindActivity.this,
									R.string.unbind_success, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if ("0".equalsIgnoreCase(out.result)) {
					// Result "0" is a server rejection, whose errcode goes to ErrorToast. Any
					// other result is shown as a network error. Both roll back the flag.
					revertFlg();
					ErrorToast.showMsg(BindActivity.this, out.errcode);
				} else {
					revertFlg();
					Toast.makeText(BindActivity.this, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * Undoes the flip made before sending by setting the flag opposite to bean.isBind. For
		 * example, a failed QQ bind (type "qq", isBind "Y", empty password) sets isQQBind back to
		 * "N". A ykcs bean restores isBind instead.
		 */
		private void revertFlg() {
			if (TextUtils.isEmpty(bean.password)) {
				if ("qq".equalsIgnoreCase(bean.type)
						&& "Y".equals(bean.isBind)) {
					isQQBind = "N";
				} else if ("qq".equalsIgnoreCase(bean.type)
						&& "N".equals(bean.isBind)) {
					isQQBind = "Y";
				} else if ("sina".equalsIgnoreCase(bean.type)
						&& "Y".equals(bean.isBind)) {
					isSinaBind = "N";
				} else if ("sina".equalsIgnoreCase(bean.type)
						&& "N".equals(bean.isBind)) {
					isSinaBind = "Y";
				}
			} else {
				if ("Y".equals(bean.isBind)) {
					isBind = "N";
				} else if ("N".equals(bean.isBind)) {
					isBind = "Y";
				}
			}
		}
	}

	/**
	 * 新浪用户信息请求回调类
	 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response is ignored. If parsing fails to build a User, the raw response is
			// shown instead of sending a request.
			if (!TextUtils.isEmpty(response)) {
				// 调用 User#parse 将JSON串解析成User对象
				User user = User.parse(response);
				if (user != null) {
					BindInfoBean bindBean = new BindInfoBean();
					bindBean.username = SPManage.getUserName(BindActivity.this);
					// The Weibo uid is taken from the token saved in WeiBoauthorize, and the
					// display name from the profile's screen_name.
					bindBean.thirdId = mAccessToken.getUid();
					bindBean.thirdName = user.screen_name;
					bindBean.type = "sina";
					bindBean.isBind = "Y";
					isSinaBind = "Y";
					new SaveTask(bindBean).execute("");
				} else {
					Toast.makeText(BindActivity.this, response,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// The exception message is parsed as a Weibo error body and shown as text. The flag
			// was not flipped on this path, so nothing is rolled back.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(BindActivity.this, info.toString(), Toast.LENGTH_LONG)
					.show();
		}
	};

}
