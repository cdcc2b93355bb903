/*
 * Lets the user choose an education level and whether they are overseas, then saves both. The
 * radio buttons start from userInfoBean.isOverseas. Education options are parsed from a
 * string-array resource into mAlEducation and shown in a popup; a pick sets mEducationBean. OK
 * requires an education pick, then starts a task that posts the edit and reloads the user's info.
 * On success it replaces application.userInfoBean and finishes.
 */
package com.dorraria.ykcs.custom.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.EditUserOut;
import com.dorraria.ykcs.http.apibean.EducationBean;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogActivity_Second extends BaseActivity implements OnClickListener {
	private RadioButton mRb_Yes, mRb_No;
	private TextView mTv_Education;
	private ListView mLvPop;
	private PopupWindow mPopWindow;
	/**
	 * Backs the popup adapter, so a list position maps straight to an entry here.
	 */
	private ArrayList<EducationBean> mAlEducation = new ArrayList<EducationBean>();
	/**
	 * Stays null until the user picks an entry; it is not prefilled from userInfoBean, so OK
	 * demands a pick each time.
	 */
	private EducationBean mEducationBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogactivity_second);
		Init();
	}

	private void Init() {
		findViewById(R.id.bt_dialogactivitysecond_cancel).setOnClickListener(this);
		findViewById(R.id.bt_dialogactivitysecond_ok).setOnClickListener(this);
		mTv_Education = (TextView) findViewById(R.id.tv_dialogactivitysecond_education);
		mTv_Education.setOnClickListener(this);
		mRb_Yes = (RadioButton) findViewById(R.id.rb_dialogactivitysecond_yes);
		mRb_No = (RadioButton) findViewById(R.id.rb_dialogactivitysecond_no);
		// Any value other than "1" (ignoring case) checks No.
		if (application.userInfoBean.isOverseas.equalsIgnoreCase("1")) {
			mRb_Yes.setChecked(true);
		} else {
			mRb_No.setChecked(true);
		}
		InitPopUp();
	}

	private void InitPopUp() {
		View view = getLayoutInflater().inflate(R.layout.dialog_popwindow, null);
		view.findViewById(R.id.iv_dialogpop_cancel).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_dialogpop_title)).setText(R.string.education);
		mLvPop = (ListView) view.findViewById(R.id.lv_dialogpop);
		mLvPop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mEducationBean = mAlEducation.get(position);
				mTv_Education.setText(mEducationBean.education_name);
				mPopWindow.dismiss();
			}

		});
		// Each entry has the form "<code>_<display name>"
		String[] EducationArray = getResources().getStringArray(R.array.spinner_education);
		// Runs once per activity, since InitPopUp is only called from Init; each run appends to
		// mAlEducation.
		for (String s : EducationArray) {
			EducationBean bean = new EducationBean();
			// kv[0] becomes the code and kv[1] the display name, so "A_Name" gives education "A"
			// and name "Name". An entry with no "_" has no kv[1] and throws. Text after a second
			// "_" is dropped.
			String[] kv = s.split("_");
			bean.education = kv[0];
			bean.education_name = kv[1];
			mAlEducation.add(bean);
		}
		PopListAdapter nPopListAdapter = new PopListAdapter(mAlEducation);
		mLvPop.setAdapter(nPopListAdapter);
		mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialogpop_cancel:
			mPopWindow.dismiss();
			break;
		case R.id.tv_dialogactivitysecond_education:
			// The anchor view only supplies the window; Gravity.CENTER centres the popup.
			mPopWindow.showAtLocation(mTv_Education, Gravity.CENTER, 0, 0);
			break;
		case R.id.bt_dialogactivitysecond_cancel:
			finish();
			break;
		case R.id.bt_dialogactivitysecond_ok: {
			if (mEducationBean == null) {
				showToastShort(R.string.dialogactivity_musthint);
				return;
			}
			new UpdataPersonalMsgTask().execute("");
			break;
		}
		default:
			break;
		}
	}

	public class PopListAdapter extends JBaseAdapter<EducationBean> {

		public PopListAdapter(List<EducationBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dialoglist_item, null);
			}
			EducationBean bean = (EducationBean) getItem(position);
			TextView item = ViewHolders.get(convertView, R.id.tv_dialoglistitem_item);
			item.setText(bean.education_name);
			return convertView;

		}

	}

	class UpdataPersonalMsgTask extends AsyncTask<String, String, Boolean> {
		private EditUserOut editUserOut;
		private UserInfoOut userInfoOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(DialogActivity_Second.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			// Only education and isOverseas are sent in this request.
			param.put("education", mEducationBean.education);
			// Sent as "1" or "0", the same encoding Init reads back.
			if (mRb_Yes.isChecked()) {
				param.put("isOverseas", "1");
			} else {
				param.put("isOverseas", "0");
			}
			editUserOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_EDIT_USER), JSON.toJSONString(param), EditUserOut.class,
					DialogActivity_Second.this);
			// A null reply means network failure and skips the profile reload.
			if (editUserOut == null)
				return false;
			else {
				Map<String, String> userparam = new HashMap<String, String>();
				// The reload uses the stored user id so the cached profile reflects the edit.
				userparam.put("userId", SPManage.getUserid(getApplicationContext()));
				userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(userparam),
						UserInfoOut.class, DialogActivity_Second.this);
				if (userInfoOut == null)
					return false;
				else
					return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (!result) {
				showToastShort(R.string.net_error);
				return;
			}
			// Both replies must report "1" and carry profile data; otherwise the activity stays
			// open with a net_error toast.
			if (editUserOut.result.equalsIgnoreCase("1") && userInfoOut.result.equalsIgnoreCase("1")
					&& userInfoOut.data != null) {
				application.userInfoBean = userInfoOut.data;
				showToastShort(R.string.dialogactivity_completemsghint);
				finish();
			} else {
				showToastShort(R.string.net_error);
			}

		}

	}
}
