/*
 * Collects an email address, checks it on the device, and posts a password-reset request for it.
 * Apply first rejects empty input, then rejects input that ValidateUtils does not accept as an
 * email, with a toast for each case. Only input that passes both checks starts ForgetPwdTask. The
 * task shows a progress dialog, posts in the background, and keeps the parsed reply in a field.
 * Back on the UI thread it closes the screen on success, or shows the server error code or a
 * network error.
 */
package com.dorraria.ykcs.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.ForgetPwdOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

public class FindPassWordActivity extends BaseActivity
{
	private ImageButton nback;
	private EditText mEtEmail;
	private ImageButton mBtApply;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpasswordactivity);
		Init();
	}

	private void Init()
	{
		nback = (ImageButton) findViewById(R.id.ib_jobsitemactivity_back);
		nback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				FindPassWordActivity.this.finish();
			}
		});

		mEtEmail = (EditText) findViewById(R.id.et_findpassword_email);
		mBtApply = (ImageButton) findViewById(R.id.bt_findpassword_apply);
		mBtApply.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Apply();
			}
		});
	}

	/**
	 * The empty check runs first, so the format-error toast only ever appears for non-empty text.
	 */
	private void Apply()
	{
		if (TextUtils.isEmpty(mEtEmail.getText().toString()))
		{
			Toast.makeText(this, R.string.findpassword_email_empty, Toast.LENGTH_SHORT)
					.show();
		}
		else if (!ValidateUtils.isEmail(mEtEmail.getText().toString()))
		{
			Toast.makeText(this, R.string.findpassword_email_format_error,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			new ForgetPwdTask().execute("");
		}
	}

	/**
	 * forgetPwdOut is written in doInBackground and read in onPostExecute, which AsyncTask runs on
	 * the UI thread after the background step ends.
	 */
	class ForgetPwdTask extends AsyncTask<String, String, String>
	{
		ProgressDialog progressDialog;
		ForgetPwdOut forgetPwdOut;

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(FindPassWordActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			Map<String, String> param = new HashMap<String, String>();
			param.put("mail", mEtEmail.getText().toString());
			// username and password go out as empty strings beside mail, so the body is {"mail":…,
			// "username":"", "password":""}.
			param.put("username", "");
			param.put("password", "");
			forgetPwdOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_FORGETPWD),
					JSON.toJSONString(param), ForgetPwdOut.class, FindPassWordActivity.this);
			// The return value is ignored, and onPostExecute reads forgetPwdOut instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();
			// A null reply means HttpCore.post returned nothing parsed, and it is reported as a
			// network error.
			if (forgetPwdOut != null)
			{
				// The constant-first, case-insensitive compare means a null result falls to the
				// error branch instead of throwing.
				if ("1".equalsIgnoreCase(forgetPwdOut.result))
				{
					Toast.makeText(FindPassWordActivity.this,
							R.string.findpassword_success, Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					ErrorToast.showMsg(FindPassWordActivity.this, forgetPwdOut.errcode);
				}
			}
			else
			{
				Toast.makeText(FindPassWordActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
