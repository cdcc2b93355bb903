/*
 * Base activity for the app's screens. It caches the YKCS application object and pairs StatService
 * resume and pause calls with the activity lifecycle. It also offers helpers for short toasts, for
 * telling which kind of user is signed in, and for posting a usage record in the background.
 */
package com.dorraria.ykcs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.utils.LogUitl;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {

	public MyApplication application;
	private String TAG = "BaseActivity";

	public static final int TO_LOGIN = 11;
	public static final int TO_REGSTER = 12;
	public static final int TO_REGSTERBIND = 13;
	public static final int TO_REGSTERBIND_JOB = 14;
	public static final int TO_LOGIN_JOB = 15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the field is already set when a subclass's onCreate
		// continues after its super call.
		application = MyApplication.getInstance();
		super.onCreate(savedInstanceState);
	}

	public void showToastShort(int id) {
		Toast.makeText(BaseActivity.this, id,Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	// 用户类型
	public enum UserType {
		CUSTOMER, TRANSLATOR, UNBIND_3P, BIND_3P
	};

	/**
	 * 判断用户属于哪种用户
	 * <p/>
	 * CUSTOMER客户
	 * TRANSLATOR平台翻译人员
	 * BIND_3P微信qq 微博已绑定平台账号
	 * UNBIND_3P微信qq 微博没有绑定平台账号
	 *
	 */
	public UserType getUserType() {
		// who signed in is kept by the sign-in screens' application object (activity.LoginActivity)
		com.dorraria.ykcs.MyApplication application = com.dorraria.ykcs.MyApplication.getInstance();
		// Reads loginType from com.dorraria.ykcs.MyApplication but compares it with the constants
		// of the imported activity.application.MyApplication. 1 gives TRANSLATOR, and 0 gives a
		// third-party user, counted as bound only when ykcsName is non-empty. Any other value
		// gives CUSTOMER.
		if (application.loginType == MyApplication.LOGINTYPE_YKCS) {
			LogUitl.d(TAG, "UserType.TRANSLATOR");
			return UserType.TRANSLATOR;
		} else if (application.loginType == MyApplication.LOGINTYPE_THIRD_PARTY) {
			if (TextUtils.isEmpty(application.ykcsName)) {
				LogUitl.d(TAG, "UserType.UNBIND_3P");
				return UserType.UNBIND_3P;
			} else {
				LogUitl.d(TAG, "UserType.BIND_3P");
				return UserType.BIND_3P;
			}
		} else {
			LogUitl.d(TAG, "UserType.CUSTOMER");
			return UserType.CUSTOMER;
		}
	}

	/**
	 * 上传统计信息到服务器
	 */
	public class UserStat extends AsyncTask<String, String, Boolean> {

		Context mContext;
		String mname;

		public UserStat(Context mclass, String classname) {
			mContext = mclass;
			mname = classname;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			// The request body is a one-key JSON object whose type is the class name passed in.
			// The params given to execute are not read, the reply is not parsed, and true is
			// returned whatever the post did.
			Map<String, String> param = new HashMap<String, String>();
			param.put("type", mname);
			
			HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_USERSTAT_URL), JSON.toJSONString(param), null, mContext);
			return true;
		}
	}
}
