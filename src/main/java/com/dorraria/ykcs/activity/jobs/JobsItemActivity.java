/*
 * Shows one job posting's details and offers share, resume-attachment and apply actions. Init
 * reads the posting id from the launching intent, binds the views and posts a detail request whose
 * reply comes back to handler with what 0, where ParseResult fills the views and keeps the contact
 * email. The attachment and apply buttons route by user type: customers go to login and unbound
 * third-party users go to binding, both for a result, while translators and bound users open the
 * next screen directly. onActivityResult opens the resume screen once a login or binding started
 * from the attachment button succeeds.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsItemActivity extends BaseActivity {
	private TextView mTvPosition;
	private TextView mTvName;
	private TextView mTvAddress;
	private TextView mTvMony;
	private TextView mTvTime;
	private TextView mTvIndustry;
	private TextView mTvLanguage;
	private TextView mTvContent;
	private String resumetype;
	/**
	 * Set only by ParseResult from the detail reply; stays null if apply is tapped before that
	 * reply is handled, and is passed on as the "email" extra either way.
	 */
	private String mEmail;
	/**
	 * Posting id from the "id" intent extra; sent as the id parameter of the detail request and
	 * passed to the apply screen.
	 */
	private String mID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobsitemactivity);
		Init();
	}

	/**
	 * Every message first calls DialogUtils.dismiss, whichever case follows.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			// Code 0 matches the request code passed to doNet in Init, so the detail reply arrives
			// here as a String in obj.
			case 0:
				String result = (String) msg.obj;
				ParseResult(result);
				break;
			// Code 1 is parsed as the reply to an apply request.
			case 1:
				String result1 = (String) msg.obj;
				ParseResultApply(result1);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(JobsItemActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				break;
			case Utils.SHARE_CANCEL:
				Toast.makeText(JobsItemActivity.this, R.string.share_canceled,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_ERROR:
				Toast.makeText(JobsItemActivity.this, R.string.share_failed, Toast.LENGTH_SHORT)
						.show();
				break;

			case Utils.SHARE_COMPLETE:
				Toast.makeText(JobsItemActivity.this, R.string.share_completed,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void Init() {
		ImageButton nIbShare = (ImageButton) findViewById(R.id.ib_jobsitemactivity_share);
		nIbShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share text and link come from the "shareInfo" and "shareUrl" extras, and handler
				// is passed so the share outcome comes back as one of the SHARE_ codes.
				Utils.showShare(JobsItemActivity.this, true, null,
						getIntent().getStringExtra("shareInfo"), getIntent()
								.getStringExtra("shareUrl"), handler);
			}
		});
		// Must be read before the detail request below, which sends it.
		mID = getIntent().getStringExtra("id");
		ImageButton nIbBack = (ImageButton) findViewById(R.id.ib_jobsitemactivity_back);
		nIbBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageButton nIbAnnex = (ImageButton) findViewById(R.id.ib_jobsitemactivity_annex);
		nIbAnnex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(JobsItemActivity.this,
						BusinessResumeActivity.class);
				// Customers go to login and unbound third-party users to binding, each with a _JOB
				// request code so that onActivityResult opens the resume screen on success;
				// translators and bound users go straight there, and any other type does nothing.
				UserType useType = getUserType();
				if (useType == UserType.CUSTOMER) {
					Intent loginintent = new Intent(JobsItemActivity.this,
							LoginActivity.class);
					startActivityForResult(loginintent, TO_LOGIN_JOB);
				} else if (useType == UserType.TRANSLATOR) {
					startActivity(intent);

				} else if (useType == UserType.UNBIND_3P) {
					Intent loginintent = new Intent(JobsItemActivity.this,
							RegisterBindActivity.class);
					startActivityForResult(loginintent, TO_REGSTERBIND_JOB);
				} else if (useType == UserType.BIND_3P) {
					startActivity(intent);

				}
			}
		});

		// Views are bound before the request is sent, so ParseResult has them whenever the reply
		// is handled.
		mTvPosition = (TextView) findViewById(R.id.tv_jobsitemactivity_position);
		mTvName = (TextView) findViewById(R.id.tv_jobsitemactivity_name);
		mTvAddress = (TextView) findViewById(R.id.tv_jobsitemactivity_addresstext);
		mTvIndustry = (TextView) findViewById(R.id.tv_jobsitemactivity_industrytext);
		mTvLanguage = (TextView) findViewById(R.id.tv_jobsitemactivity_languagetext);
		mTvMony = (TextView) findViewById(R.id.tv_jobsitemactivity_moneytext);
		mTvTime = (TextView) findViewById(R.id.tv_jobsitemactivity_timetext);
		mTvContent = (TextView) findViewById(R.id.tv_jobsitemactivity_contenttext);

		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_id, mID));
		// Request code 0 selects the ParseResult branch in handler when the reply arrives.
		LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_JOBDEtAIL),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				true);

		Button nBtZWSQ = (Button) findViewById(R.id.bt_jobsitemactivity_apply);
		nBtZWSQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("email", mEmail);
				intent.putExtra("id", mID);
				intent.setClass(JobsItemActivity.this,
						AddExpericeJobActivity.class);
				// Same routing as the attachment button, but with TO_LOGIN and TO_REGSTERBIND,
				// which onActivityResult does not switch on, so a successful login from here opens
				// nothing further.
				UserType useType = getUserType();
				if (useType == UserType.CUSTOMER) {
					Intent loginintent = new Intent(JobsItemActivity.this,
							LoginActivity.class);
					startActivityForResult(loginintent, TO_LOGIN);
				} else if (useType == UserType.TRANSLATOR) {
					startActivity(intent);

				} else if (useType == UserType.UNBIND_3P) {
					Intent loginintent = new Intent(JobsItemActivity.this,
							RegisterBindActivity.class);
					startActivityForResult(loginintent, TO_REGSTERBIND);
				} else if (useType == UserType.BIND_3P) {
					startActivity(intent);

				}
			}
		});
	}

	/**
	 * Fills the detail views when "result" is "1"; any missing key throws JSONException, which
	 * shows the parse error toast, and the views filled before that key keep their values.
	 */
	private void ParseResult(String result) {
		// A null or empty reply is treated as a network failure.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(JobsItemActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			JSONObject object;
			try {
				object = new JSONObject(result);
				if (object.optString("result").equals("1")) {
					JSONObject data = object.getJSONObject("data");
					mTvPosition.setText(data.getString("position"));
					mTvName.setText(data.getString("name"));
					mTvAddress.setText(data.getString("addr"));
					mTvMony.setText(data.getString("money"));
					mTvTime.setText(data.getString("createDate"));
					mTvContent.setText(data.getString("content"));
					mEmail = data.getString("email");
					String industryStr = "";
					// Maps the comma-separated industry ids to names through the application's
					// industry dictionary. Matching ignores case, names follow dictionary order
					// and each gets a trailing space, and ids absent from the dictionary are
					// dropped. Example: "3,1" against dictionary ids 1,2,3 named A,B,C gives "A C
					// ".
					ArrayList<TypeBean> industryList = application.industryList;
					String[] industryKey = new String[industryList.size()];
					String[] industryValue = new String[industryList.size()];
					String[] chooseIndustry = data.getString("industry").split(
							",");
					for (int i = 0; i < industryList.size(); i++) {
						industryKey[i] = industryList.get(i).id;
						industryValue[i] = industryList.get(i).dicTtemName;
						for (String ct : chooseIndustry) {
							if (industryKey[i].equalsIgnoreCase(ct)) {
								industryStr = industryStr + industryValue[i]
										+ " ";
								break;
							}
						}
					}
					mTvIndustry.setText(industryStr);

					String lanauageStr = "";
					// Same id-to-name mapping for the languages, against the application's
					// language dictionary.
					ArrayList<TypeBean> lagList = application.languageList;
					String[] lanauageKey = new String[lagList.size()];
					String[] lanauageValue = new String[lagList.size()];
					String[] chooseLanauage = data.getString("language").split(
							",");
					for (int i = 0; i < lagList.size(); i++) {
						lanauageKey[i] = lagList.get(i).id;
						lanauageValue[i] = lagList.get(i).dicTtemName;
						for (String ct : chooseLanauage) {
							if (lanauageKey[i].equalsIgnoreCase(ct)) {
								lanauageStr = lanauageStr + lanauageValue[i]
										+ " ";
								break;
							}
						}
					}
					mTvLanguage.setText(lanauageStr);

				} else {
					object.optString("errcode");
					// Any result other than "1" ends here with the parse error toast.
					Toast.makeText(JobsItemActivity.this, R.string.parse_error,
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(JobsItemActivity.this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void ParseResultApply(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(JobsItemActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			JSONObject object;
			try {
				object = new JSONObject(result);
				// On success this screen toasts and closes; another result shows the parse error
				// toast.
				if (object.optString("result").equals("1")) {
					Toast.makeText(JobsItemActivity.this,
							R.string.applycomplet, Toast.LENGTH_SHORT).show();
					JobsItemActivity.this.finish();
				} else {
					object.optString("errcode");
					Toast.makeText(JobsItemActivity.this, R.string.parse_error,
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Unlike ParseResult, malformed JSON here is only logged, with no toast.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理事件返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Everything below, the SSO callback included, runs only when the child activity returned
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Both cases open the resume screen after a binding or login that the attachment
			// button started.
			case TO_REGSTERBIND_JOB:
				Intent intentBusinessResume = new Intent();
				intentBusinessResume.setClass(JobsItemActivity.this,
						BusinessResumeActivity.class);
				startActivity(intentBusinessResume);
				break;
			case TO_LOGIN_JOB:
				Intent intentBusiness = new Intent();
				intentBusiness.setClass(JobsItemActivity.this,
						BusinessResumeActivity.class);
				startActivity(intentBusiness);
				break;
			}

			if (resultCode == 100) {
				if (data.getBooleanExtra("islist", false)) {
					setResult(200, data);
					finish();
				}
			}
			// Forwards the result to the application's SSO handler when one is set.
			if (application.mSsoHandler != null) {
				application.mSsoHandler.authorizeCallBack(requestCode,
						resultCode, data);
			}
		}
	}

}
