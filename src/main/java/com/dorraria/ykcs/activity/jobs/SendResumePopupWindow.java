/*
 * An activity that sends one or more résumés either by email or as a text message to a phone
 * number. The "isemail" extra picks the mode and the "ids" extra names the items to send. OK
 * checks the input and calls LoginHttpImpl.doNet; the first argument (0 for email, 1 for phone)
 * matches the handler case that parses the reply. A good email reply shows a toast and closes the
 * window. A good phone reply opens the system SMS composer with the server's text, then closes the
 * window.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 通过邮件或短信发送简历
public class SendResumePopupWindow extends BaseActivity implements
		View.OnClickListener {

	private EditText mEtInput;
	private TextView mTvTitle;

	/**
	 * Taken from the "ids" extra, so it is null if the caller set no such extra; it is sent as the
	 * worknote id parameter.
	 */
	private String mStIds = "";
	/**
	 * Chosen once in Init from the "isemail" extra and read again in sendResume to pick the
	 * request.
	 */
	private boolean misEmail = false; // true=email, false=手机
	/**
	 * Built on the main thread with the no-argument constructor, so replies are handled on the
	 * main looper, where the toasts and views can be touched.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so any reply or error, including an unknown what,
			// closes the progress dialog.
			DialogUtils.dismiss();
			switch (msg.what) {
			// Reply to the email request sent with what 0.
			case 0:
				String result0 = (String) msg.obj;
				ParseNoteId(result0);
				break;
			// Reply to the phone request sent with what 1.
			case 1:
				String result1 = (String) msg.obj;
				ParseMSG(result1);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(SendResumePopupWindow.this,
						R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendresumepopupwindw);
		Init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void Init() {
		mTvTitle = (TextView) findViewById(R.id.tv_sendresumepopwind_hint);
		mEtInput = (EditText) findViewById(R.id.et_sendresumepopwind_input);
		mStIds = getIntent().getStringExtra("ids");
		misEmail = getIntent().getBooleanExtra("isemail", false);
		if (misEmail) {// email
			mTvTitle.setText(R.string.usercenter_email);
			mEtInput.setHint(R.string.emailsendhint);
		} else {
			mTvTitle.setText(R.string.phonenumber_title);
			mEtInput.setHint(R.string.msgsendhint);
			// Only the phone mode changes the input type; email mode keeps whatever the layout
			// declares.
			mEtInput.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		TextView nTvCanle = (TextView) findViewById(R.id.tv_sendresumepopwind_cancel);
		nTvCanle.setOnClickListener(SendResumePopupWindow.this);
		TextView nTvOK = (TextView) findViewById(R.id.tv_sendresumepopwind_ok);
		nTvOK.setOnClickListener(SendResumePopupWindow.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_sendresumepopwind_cancel:
			this.finish();
			break;
		case R.id.tv_sendresumepopwind_ok:
			sendResume();
			break;
		}
	}

	private void sendResume() {
		// Used untrimmed, so surrounding spaces count toward the length checks and validation.
		String nstrinput = mEtInput.getText().toString();

		if (misEmail) {// email
			if (nstrinput.length() > 0 && ValidateUtils.isEmail(nstrinput)) {
				// Four parameters: the ids, the typed address, type "1" and an empty job id.
				ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
				parmslist.add(LoginHttpImpl.createParm(
						ValidateUtils.Http_worknoteId, mStIds));
				parmslist.add(LoginHttpImpl.createParm(
						ValidateUtils.Http_email, nstrinput));
				parmslist.add(LoginHttpImpl
						.createParm(ValidateUtils.Http_type,
								"1"));
				parmslist.add(LoginHttpImpl.createParm(
						ValidateUtils.Http_jobId,""));

				LoginHttpImpl.doNet(0,
						Conf.GetUrLPath(Conf.Url.HTTPURL_SENDEMAIL),
						LoginHttpImpl.createInfo_JSONObject(parmslist), this,
						handler,true);

			} else
				Toast.makeText(SendResumePopupWindow.this,
						R.string.ck_input_email,
						Toast.LENGTH_SHORT).show();
		} else {
			// The input must be exactly 11 characters and pass Utils.isMobileNO; for example
			// "1380013800" (10 digits) is rejected before any request.
			if (nstrinput.length() == 11 && Utils.isMobileNO(nstrinput)) {

				// The number is not sent to the server here (the body is an empty string); it is
				// read again from the field in ParseMSG to address the SMS.
				LoginHttpImpl.doNet(1,
						Conf.GetUrLPath(Conf.Url.HTTPURL_SENDMSG),
						"", this,
						handler,true);

			} else
				Toast.makeText(SendResumePopupWindow.this,
						R.string.ck_input_phone,
						Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * optString gives "" for a missing key, so a reply without "result" goes to the error toast,
	 * which then shows an empty code. Malformed JSON is only printed; no toast is shown and the
	 * window stays open.
	 */
	private void ParseNoteId(String result) {
		try {
			JSONObject jsob = new JSONObject(result);
			String resultnum = jsob.optString("result");
			if (resultnum.equals("1")) {
				Toast.makeText(SendResumePopupWindow.this,
						R.string.applycomplet, Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				String errcode = jsob.optString("errcode");
				Toast.makeText(SendResumePopupWindow.this,
						"(错误码:" + errcode + ")", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void ParseMSG(String result) {
		try {
			JSONObject jsob = new JSONObject(result);
			String resultnum = jsob.optString("result");
			if (resultnum.equals("1")) {
				// Reads the field again when the reply arrives, so the SMS goes to whatever text
				// is in the box at that moment.
				Uri uri = Uri.parse("smsto:"+ mEtInput.getText().toString());    
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);    
				// The "sms_body" extra pre-fills the composer with the server's "data" text, which
				// is "" if that key is absent.
				it.putExtra("sms_body",  jsob.optString("data"));    
				startActivity(it);  
				this.finish();
			} else {
				String errcode = jsob.optString("errcode");
				Toast.makeText(SendResumePopupWindow.this,
						"(错误码:" + errcode + ")", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
