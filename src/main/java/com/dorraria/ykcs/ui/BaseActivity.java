/*
 * Base activity for the app's screens: it fetches the MyApplication singleton in onCreate and
 * offers a handler that closes the progress dialog and toasts share results, a mapping from the
 * stored login type to UserType, and an AsyncTask that posts a user statistic.
 */
package com.dorraria.ykcs.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity{
    public static final int TO_LOGIN = 11;
    public static final int TO_REGSTER = 12;
    public static final int TO_REGSTERBIND = 13;
    public static final int TO_REGSTERBIND_JOB = 14;
    public static final int TO_LOGIN_JOB= 15;
    public MyApplication application;
	private String TAG = "BaseActivity";
	public enum UserType {
		CUSTOMER, TRANSLATOR, UNBIND_3P, BIND_3P,
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // application stays null until onCreate runs, and getUserType reads it, so getUserType
	    // must not be called earlier.
	    application=MyApplication.getInstance();
	    super.onCreate(savedInstanceState);
	}
	
	/**
	 * Every message first dismisses the DialogUtils dialog, even codes with no case here.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case Utils.SHARE_COMPLETE:
				String response = msg.getData().getString("response");
				// A null response counts as success; otherwise "ret" of 0 means completed and any
				// other value failed, while JSON lacking "ret" or failing to parse only prints a
				// stack trace and shows no toast.
				if (response != null) {
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getInt("ret") == 0) {
							showToastShort(R.string.share_completed);

						} else {
							showToastShort(R.string.share_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					showToastShort(R.string.share_completed);
				}
				break;
			case Utils.SHARE_ERROR:
				showToastShort(R.string.share_failed);
				break;
			case Utils.SHARE_CANCEL:
				showToastShort(R.string.share_canceled);
				break;
			}
		}

	};

	public void showToastShort(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Compares loginType with enum ordinals, so constant order matters: CUSTOMER is 0, TRANSLATOR
	 * is 1. Thus 1 gives TRANSLATOR, 0 gives UNBIND_3P when ykcsName is empty and BIND_3P
	 * otherwise, and any other value such as 2 gives CUSTOMER.
	 */
	public UserType getUserType() {
		if (application.loginType == UserType.TRANSLATOR.ordinal()) {
			LogUitl.d(TAG, "UserType.TRANSLATOR");
			return UserType.TRANSLATOR;
		} else if (application.loginType == UserType.CUSTOMER.ordinal()) {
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
	 * Posts {"type": name} as JSON to the user-stat URL off the main thread; execute arguments are
	 * ignored and the result is always true.
	 */
	public class UserStat extends AsyncTask<String, String, Boolean> {
		Context mContext;
		String mname;
		public UserStat(Context context,String name) {
			mContext=context;
			mname=name;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("type", mname);

			 HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_USERSTAT_URL),
					JSON.toJSONString(param), null, mContext);
			return true;
		}
	}
}
