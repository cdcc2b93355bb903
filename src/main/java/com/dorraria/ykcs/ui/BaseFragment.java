/*
 * Fragment counterpart of BaseActivity: it keeps the hosting activity from onAttach for toasts,
 * repeats the same login-type mapping and user-stat task, and returns the MyApplication singleton.
 */
package com.dorraria.ykcs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.utils.LogUitl;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
	private String TAG = "BaseFragment";
	public String mTitle;
	public Activity mActivity;
	public static boolean ISHOME = false;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity is null until attachment, so showToastShort only works after onAttach.
		this.mActivity = activity;
	}
	
	public void showToastShort(int resId) {
		Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Reads the singleton on each call rather than a field, so it also works before onAttach;
	 * mapping matches BaseActivity, e.g. loginType 0 with a non-empty ykcsName gives BIND_3P.
	 */
	public BaseActivity.UserType getUserType() {
		MyApplication	application=MyApplication.getInstance();
		if (application.loginType == BaseActivity.UserType.TRANSLATOR.ordinal()) {
			LogUitl.d(TAG, "UserType.TRANSLATOR");
			return BaseActivity.UserType.TRANSLATOR;
		} else if (application.loginType == BaseActivity.UserType.CUSTOMER.ordinal()) {
			if (TextUtils.isEmpty(application.ykcsName)) {
				LogUitl.d(TAG, "UserType.UNBIND_3P");
				return BaseActivity.UserType.UNBIND_3P;
			} else {
				LogUitl.d(TAG, "UserType.BIND_3P");
				return BaseActivity.UserType.BIND_3P;
			}
		} else {
			LogUitl.d(TAG, "UserType.CUSTOMER");
			return BaseActivity.UserType.CUSTOMER;
		}
	}
	public MyApplication getApplication(){
		return MyApplication.getInstance();
	}
	
	/**
	 * Sends the same {"type": name} request as BaseActivity.UserStat and always reports true.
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
