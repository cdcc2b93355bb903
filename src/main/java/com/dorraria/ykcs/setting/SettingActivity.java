/*
 * A settings screen that wires click handlers onto its rows and shows or hides the password and
 * logout rows depending on login state. It also shows a red dot when a per-user feedback-reply
 * flag is set in shared preferences. On create, a background thread totals the image cache
 * directory and posts the formatted size to a main-thread handler, which writes it into the cache
 * label. Every click is deferred 300 ms and then dispatched by view id, to clear the cache, open
 * another page, check for updates, show the password dialog or confirm logout. A password change
 * is validated locally, posted to the server, and on success the stored login parameters are
 * rewritten with the new password.
 */
package com.dorraria.ykcs.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JAppManagerUtils;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.LoginparamBean;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.http.result.CheckVersionResult;
import com.dorraria.ykcs.uitls.CheckApkUitls;
import com.dorraria.ykcs.user.MyFeedbackActivity;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;

import java.io.File;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RippleView mRipv_clear;
	private RippleView mRipv_logout;
	private RippleView mRipv_changepsw;
	private ImageView img_red_point_feedback;// 意见反馈有新的回复的红点图片
	/**
	 * Bound to the thread that creates the activity, so handleMessage may update views; it ignores
	 * msg.what and expects msg.obj to hold the size text built by getCacheSize.
	 */
	private Handler myHandler = new Handler() // 处理返回值
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strCache = msg.obj.toString();
			((TextView) findViewById(R.id.tv_cacheSize)).setText(strCache);
		}
	};
	/**
	 * Built once in initChangePw and reused for every password change; the three fields below are
	 * its inputs and are cleared before each show.
	 */
	private AlertDialog mAlertDialog;
	private AppCompatEditText mEt_OldPW;
	private AppCompatEditText mEt_NewPW;
	private AppCompatEditText mEt_SNewPW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		PageName="设置";
		initView();
		// initView must run first, because isShowChangePsw sets visibility on rows that initView
		// looks up; initChangePw must finish before any click can reach the change-password case.
		isShowChangePsw();
		initChangePw();

		// Listing and measuring files runs off the main thread, and the result goes back through
		// myHandler because views may only be changed on the main thread.
		Thread getCacheSizeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String strSize = getCacheSize();
				Message msg = new Message(); // 子线程不能修改主界面显示，通过消息告知主线程
				msg.what = 16;
				msg.obj = strSize;
				myHandler.sendMessage(msg);
			}
		});
		getCacheSizeThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the check from initView on every resume, so the dot follows the stored flag each
		// time the screen comes back to the foreground.
		if (!hasLogin())
			img_red_point_feedback.setVisibility(View.INVISIBLE);
		else
			img_red_point_feedback
					.setVisibility((boolean) JSPUtils.get(SettingActivity.this,
							"newFeedbackReply"+ MApplication.mApplication.mUserBean.userId, false) ? View.VISIBLE
							: View.INVISIBLE);
	}

	private void initView() {
		mRipv_clear = (RippleView) findViewById(R.id.ripv_settingactivity_cleanup);
		mRipv_clear.setOnClickListener(this);
		findViewById(R.id.ripv_settingactivity_updata).setOnClickListener(this);
		TextView nTvVersion = (TextView) findViewById(R.id.tv_settingactivity_version);
		nTvVersion.setText(JAppManagerUtils.getVersionName(this));
		mRipv_changepsw = (RippleView) findViewById(R.id.ripv_settingactivity_changepsw);
		mRipv_changepsw.setOnClickListener(this);
		mRipv_logout = (RippleView) findViewById(R.id.ripv_settingactivity_logout);
		mRipv_logout.setOnClickListener(this);
		findViewById(R.id.ripv_settingactivity_aboutme).setOnClickListener(
				this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.rv_service_rules).setOnClickListener(this);
		findViewById(R.id.ripv_settingactivity_suggestion).setOnClickListener(
				this);
		img_red_point_feedback = (ImageView) findViewById(R.id.img_red_point_feedback);
		// The flag key is "newFeedbackReply" plus the user id, so each user has a separate flag;
		// it is read only when logged in, because mUserBean.userId is dereferenced.
		if (!hasLogin()) {
			img_red_point_feedback.setVisibility(View.INVISIBLE);
		}
		else {
			img_red_point_feedback
					.setVisibility((boolean) JSPUtils.get(SettingActivity.this,
							"newFeedbackReply"+ MApplication.mApplication.mUserBean.userId, false) ? View.VISIBLE
							: View.INVISIBLE);
		}
	}

	private void initChangePw() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.change_password_dialog, null);
		mAlertDialog = new android.support.v7.app.AlertDialog.Builder(this)
				.setTitle(getString(R.string.changepassword)).setView(view)
				.setNegativeButton(R.string.queding, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 只有确定按钮才做检测
								changePW(mEt_OldPW.getText().toString().trim(),
										mEt_NewPW.getText().toString().trim(),
										mEt_SNewPW.getText().toString().trim());

							}
						}).setPositiveButton(R.string.quxiao, null).create();

		// The fields come from the same inflated view after create(); the button listener reads
		// them only on tap, by which time they are assigned.
		mEt_OldPW = (AppCompatEditText) view
				.findViewById(R.id.et_changepassword_oldpw);
		mEt_NewPW = (AppCompatEditText) view
				.findViewById(R.id.et_changepassword_newpw);
		mEt_SNewPW = (AppCompatEditText) view
				.findViewById(R.id.et_changepassword_snewpw);
	}

	/**
	 * 修改密码
	 */
	private void changePW(String oldpw, final String newpw, String snewpw) {
		// Checks run in order: any empty field, then a mismatch, then a new password shorter than
		// 3 characters. Each failure shows a message and returns before any request is sent. For
		// example, "ab" entered in both new fields passes the match check but fails on length. The
		// caller has already trimmed the inputs.
		if (TextUtils.isEmpty(oldpw) || TextUtils.isEmpty(newpw)
				|| TextUtils.isEmpty(snewpw)) {
			Snackbar.make(mRipv_clear,
					R.string.password_not_complete, Snackbar.LENGTH_LONG)
					.show();
			return;
		}
		if (!newpw.equals(snewpw)) {
			Snackbar.make(mRipv_clear,
					R.string.password_not_compare, Snackbar.LENGTH_LONG).show();
			return;
		}
		if (newpw.length() < 3) {
			Toast.makeText(this, R.string.regist_pwd_too_short_notice, Toast.LENGTH_SHORT).show();
			return;
		}
		// 发送网络请求验证
		DialogProgress.show(this);
		Map<String, Object> paramMap = HttpCore.getDefaultParam(this);
		paramMap.put("oldPassword", oldpw);
		paramMap.put("newPassword", newpw);
		paramMap.put("userId", MApplication.mApplication.mUserBean.userId);
		JCall.JsonResultRequest(
				Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_CHANGEPASSWORD),
				JSON.toJSONString(paramMap), BaseResult.class,
				new Listener<BaseResult>() {

					@Override
					public void onResponse(BaseResult result) {
						DialogProgress.dismiss();
						// Success means result equals "1", ignoring case. The saved "loginparam"
						// JSON is parsed, its password replaced and written back, so the stored
						// credentials match the new password; any other result shows the server's
						// msg text.
						if ("1".equalsIgnoreCase(result.result)) {
							LoginparamBean bean = JSON.parseObject((String)JSPUtils.get(SettingActivity.this, "loginparam", ""), LoginparamBean.class);
							bean.password=newpw;
							JSPUtils.put(SettingActivity.this, "loginparam", JSON.toJSONString(bean));
							Snackbar.make(mRipv_clear, R.string.password_changed_succeed,Snackbar.LENGTH_LONG).show();
						}else{
							Snackbar.make(mRipv_clear, result.msg,Snackbar.LENGTH_LONG).show();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogProgress.dismiss();
						Snackbar.make(mRipv_clear, R.string.neterror,Snackbar.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Visibility is decided once, at creation, from getUserStatus; both rows are shown or hidden
	 * together.
	 */
	private void isShowChangePsw() {
		if (getUserStatus()) {
			mRipv_changepsw.setVisibility(View.VISIBLE);
			mRipv_logout.setVisibility(View.VISIBLE);

		} else {
			mRipv_changepsw.setVisibility(View.GONE);
			mRipv_logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View v) {
		// Each click is run 300 ms later on a new main-thread Handler, which is why v is final:
		// the Runnable reads its id after the delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (v.getId()) {
				case R.id.img_back:
					finish();
					break;
				case R.id.ripv_settingactivity_cleanup:// 清除缓存
					clearup();
					break;
				case R.id.ripv_settingactivity_aboutme:// 关于我们
					startActivity(new Intent(SettingActivity.this,
							AboutActivity.class));
					break;
				case R.id.ripv_settingactivity_changepsw:// 修改密码
					mEt_OldPW.setText("");
					mEt_NewPW.setText("");
					mEt_SNewPW.setText("");
					mAlertDialog.show();
					break;
				case R.id.ripv_settingactivity_updata:// 检查更新
					CheckApkUitls.checkUpdate(SettingActivity.this, true);
					break;

				// Opens the web page only when a non-empty service-rule URL has been stored;
				// otherwise the click does nothing.
				case R.id.rv_service_rules: {// 服务条款
					String serviceRule = JSPUtils.get(SettingActivity.this, "serviceRuleUrl", "").toString();
					if (!serviceRule.equals("")) {
						Intent intent = new Intent();
						intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.serviceterms));
						intent.putExtra(WebActivity.EXTRA_URL, serviceRule);
						intent.putExtra("pageName","服务条款");
						intent.setClass(SettingActivity.this, WebActivity.class);
						startActivity(intent);
					}
					break;
				}
				case R.id.ripv_settingactivity_suggestion: {// 意见与反馈
					// hasLogin is evaluated first, so userId is never read while logged out; the
					// "data" extra set to "1" is added only when a reply flag is set.
					boolean showReply = hasLogin()
							&& (boolean) JSPUtils.get(SettingActivity.this,
									"newFeedbackReply"+ MApplication.mApplication.mUserBean.userId, false);
					Intent intent=new Intent();
					intent.setClass(SettingActivity.this, MyFeedbackActivity.class);
					if (showReply) {
						intent.putExtra("data", "1");
					}
					startActivity(intent);
					break;
				}
				case R.id.ripv_settingactivity_logout:// 退出登录
					// Logout runs only after the user confirms in this second dialog; the other
					// button has a null listener and just closes it.
					new AlertDialog.Builder(SettingActivity.this)
							.setTitle(R.string.prompt)
							.setMessage(R.string.sure_to_login_off)
							.setNegativeButton(R.string.queding,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											logout();
										}
									}).setPositiveButton(R.string.quxiao, null)
							.create().show();
					break;

				default:
					break;
				}

			}
		}, 300);
	}

	/* 检查版本 */
	private void checkVersion() {
		/* 检查版本 */
		Map<String, Object> params = HttpCore.getDefaultParam(this);
		String strparam = JSON.toJSONString(params);
		JCall.JsonResultRequest(Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_CHECKVERISON), strparam,
				CheckVersionResult.class,
				new Listener<CheckVersionResult>() {
					@Override
					public void onResponse(CheckVersionResult response) {
						if ("1".equalsIgnoreCase(response.result)) {
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
	}

	/**
	 * Removes the stored login parameters and clears the in-memory user, then returns RESULT_OK to
	 * the calling activity before finishing.
	 */
	private void logout() {
		JSPUtils.remove(this, "loginparam");
		MApplication.mApplication.mUserBean=null;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Adds up the lengths of the directory's direct entries only. A missing directory, a
	 * non-directory path or a null listing leaves the total at 0.
	 */
	private String getCacheSize() {
		File root = new File(MApplication.mApplication.sdCardImageCachePath);
		long size = 0;
		if (root.exists() && root.isDirectory()) {
			File[] files = root.listFiles();
			if (files != null) {
				for (File file : files) {
					size += file.length();
				}
			}
		}
		// Below 10 bytes shows the empty-cache text, and 10 to 1023 bytes shows "1KB". Below
		// 1048576 bytes it uses whole kilobytes, e.g. 5000 / 1024 = 4 gives "4KB". Anything larger
		// uses whole megabytes, e.g. 3000000 / 1048576 = 2 gives "2MB".
		return size < 10 ? getString(R.string.empty_cache)
				: size < 1024 ? "1KB"
						: size < 1048576 ? size / 1024 + "KB" : size / 1048576
								+ "MB";
	}

	/**
	 * Shows the progress dialog, waits 2 s, and only then deletes the files on the main thread.
	 * Each delete result is logged, and the label is set to the empty-cache text whatever those
	 * results are.
	 */
	private void clearup() {
		DialogProgress.show(this);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				DialogProgress.dismiss();
				File root = new File(
						MApplication.mApplication.sdCardImageCachePath);
				if (root.exists() && root.isDirectory()) {
					File[] files = root.listFiles();
					if (files != null) {
						for (File file : files) {
							Log.i("DELETE:", file.delete() + "");
						}
					}
				}
				// Besides the image files, the stored "splashAdvert" preference is also removed as
				// part of clearing the cache.
				JSPUtils.remove(SettingActivity.this, "splashAdvert");
				Toast.makeText(SettingActivity.this,
						R.string.cache_clear_succeed, Toast.LENGTH_SHORT).show();
				((TextView) findViewById(R.id.tv_cacheSize))
						.setText(R.string.empty_cache);
			}
		}, 2000);
	}
}
