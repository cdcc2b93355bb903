/*
 * Collects a nickname and up to three language choices (source, first, second) and saves them to
 * the server. Init fills the fields from application.userInfoBean and builds one full-screen popup
 * that lists application.languageList. onClick records which field opened the popup in
 * mCurrentLan, so the list's item click writes into the matching bean and label. OK checks the
 * required inputs and starts UpdataPersonalMsgTask, which posts the edit and then re-fetches the
 * user's info. If both replies report "1", it replaces application.userInfoBean and closes the
 * activity.
 */
package com.dorraria.ykcs.custom.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.EditUserOut;
import com.dorraria.ykcs.http.apibean.LanguageBean;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogActivity_First extends BaseActivity implements OnClickListener {
	private EditText mEt_Nickname;
	private TextView mTv_Sourcelan, mTv_Firstlan, mTv_Secondlan, mTvPopTitle;
	private ListView mLvPop;
	private PopupWindow mPopWindow;
	/**
	 * Each bean stays null until the user picks from the list. The prefilled labels do not set
	 * them, so OK needs fresh source and first picks even when the labels already show names.
	 */
	private LanguageBean mBean_Sourcelan, mBean_Firstlan, mBean_Secondlan;
	/**
	 * These selectors are stored in mCurrentLan and switched on by the popup's item click.
	 */
	private final int SOURCELAN = 0, FIRSTLAN = 1, SECONDLAN = 2;
	private int mCurrentLan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogactivity_first);
		Init();
	}

	private void Init() {
		findViewById(R.id.bt_dialogactivityfirst_cancel).setOnClickListener(this);
		findViewById(R.id.bt_dialogactivityfirst_ok).setOnClickListener(this);
		mEt_Nickname = (EditText) findViewById(R.id.et_dialogactivityfirst_nickname);
		mTv_Sourcelan = (TextView) findViewById(R.id.tv_dialogactivityfirst_sourcelan);
		mTv_Firstlan = (TextView) findViewById(R.id.tv_dialogactivityfirst_firstlan);
		mTv_Secondlan = (TextView) findViewById(R.id.tv_dialogactivityfirst_secondlan);
		mTv_Sourcelan.setOnClickListener(this);
		mTv_Firstlan.setOnClickListener(this);
		mTv_Secondlan.setOnClickListener(this);
		// Only the label text comes from the cached user info here.
		mEt_Nickname.setText(application.userInfoBean.nickName);
		mTv_Sourcelan.setText(application.userInfoBean.mother_tongue_name);
		mTv_Firstlan.setText(application.userInfoBean.first_language_name);
		mTv_Secondlan.setText(application.userInfoBean.second_language_name);
		InitPopUp();
	}

	private void InitPopUp() {
		View view = getLayoutInflater().inflate(R.layout.dialog_popwindow, null);
		view.findViewById(R.id.iv_dialogpop_cancel).setOnClickListener(this);
		mTvPopTitle = (TextView) view.findViewById(R.id.tv_dialogpop_title);
		mLvPop = (ListView) view.findViewById(R.id.lv_dialogpop);
		mLvPop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list object the adapter was built with, so the chosen
				// bean matches the tapped row.
				switch (mCurrentLan) {
				case SOURCELAN:
					mBean_Sourcelan = application.languageList.get(position);
					mTv_Sourcelan.setText(mBean_Sourcelan.langName);
					break;
				case FIRSTLAN:
					mBean_Firstlan = application.languageList.get(position);
					mTv_Firstlan.setText(mBean_Firstlan.langName);
					break;
				case SECONDLAN:
					mBean_Secondlan = application.languageList.get(position);
					mTv_Secondlan.setText(mBean_Secondlan.langName);
					break;
				}
				mPopWindow.dismiss();
			}

		});
		// The adapter is built once, over whatever application.languageList holds at this moment.
		PopListAdapter nPopListAdapter = new PopListAdapter(application.languageList);
		mLvPop.setAdapter(nPopListAdapter);
		// MATCH_PARENT makes the popup cover the screen; the background drawable plus
		// outside-touchable and focusable let outside taps and Back dismiss it.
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
		case R.id.tv_dialogactivityfirst_sourcelan:
			mCurrentLan = SOURCELAN;
			mTvPopTitle.setText(R.string.source_lanauage);
			// The same popup serves all three fields, and Gravity.CENTER centres it in the window,
			// so anchoring it to mTv_Sourcelan works for each case.
			mPopWindow.showAtLocation(mTv_Sourcelan, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_dialogactivityfirst_firstlan:
			mCurrentLan = FIRSTLAN;
			mTvPopTitle.setText(R.string.first_lanauage);
			mPopWindow.showAtLocation(mTv_Sourcelan, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_dialogactivityfirst_secondlan:
			mCurrentLan = SECONDLAN;
			mTvPopTitle.setText(R.string.second_lanauage);
			mPopWindow.showAtLocation(mTv_Sourcelan, Gravity.CENTER, 0, 0);
			break;
		case R.id.bt_dialogactivityfirst_cancel:
			this.finish();
			break;
		case R.id.bt_dialogactivityfirst_ok: {
			// Nickname, source and first language are required; the second language is optional.
			if (TextUtils.isEmpty(mEt_Nickname.getText().toString()) || mBean_Sourcelan == null
					|| mBean_Firstlan == null) {
				showToastShort(R.string.dialogactivity_musthint);
				return;
			}
			// Names are compared case-insensitively, so "English" and "english" count as the same
			// language. The second language is not compared.
			if (mBean_Sourcelan.langName.equalsIgnoreCase(mBean_Firstlan.langName)) {
				showToastShort(R.string.dialogactivity_sourcefirsthint);
				return;
			}
			// The "" argument is not read by doInBackground.
			new UpdataPersonalMsgTask().execute("");
			break;
		}
		default:
			break;
		}
	}

	public class PopListAdapter extends JBaseAdapter<LanguageBean> {

		public PopListAdapter(List<LanguageBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dialoglist_item, null);
			}
			LanguageBean bean = (LanguageBean) getItem(position);
			TextView item = ViewHolders.get(convertView, R.id.tv_dialoglistitem_item);
			item.setText(bean.langName);
			return convertView;

		}

	}

	/**
	 * Runs the edit request and then a profile reload off the UI thread, and applies the outcome
	 * on the UI thread.
	 */
	class UpdataPersonalMsgTask extends AsyncTask<String, String, Boolean> {
		private EditUserOut editUserOut;
		private UserInfoOut userInfoOut;

		@Override
		protected void onPreExecute() {
			// Paired with DialogUtils.dismiss in onPostExecute, which runs on every outcome.
			DialogUtils.create(DialogActivity_First.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("nickName", mEt_Nickname.getText().toString());
			param.put("mother_tongue", mBean_Sourcelan.langId);
			param.put("mother_tongue_name", mBean_Sourcelan.langName);
			param.put("first_language", mBean_Firstlan.langId);
			param.put("first_language_name", mBean_Firstlan.langName);
			// With no second pick, the second_language keys are left out of the request entirely.
			if (mBean_Secondlan != null) {
				param.put("second_language", mBean_Secondlan.langId);
				param.put("second_language_name", mBean_Secondlan.langName);
			}
			// A null reply is treated as a network failure and stops the task before the profile
			// reload.
			editUserOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_EDIT_USER), JSON.toJSONString(param), EditUserOut.class,
					DialogActivity_First.this);
			if (editUserOut == null)
				return false;
			else {
				// Reloads the profile by the stored user id so the cached userInfoBean matches the
				// server after the edit.
				Map<String, String> userparam = new HashMap<String, String>();
				userparam.put("userId", SPManage.getUserid(getApplicationContext()));
				userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(userparam),
						UserInfoOut.class, DialogActivity_First.this);
				// Only null replies are handled here; result codes are checked in onPostExecute.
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
			// Both replies must carry result "1" and the profile must have data. Otherwise the
			// user sees the same net_error toast as for no reply, and the activity stays open.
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
