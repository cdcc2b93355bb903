/*
 * Screen for recommending the app to one phone number by SMS. Tapping send checks the number, then
 * starts ShareTask. ShareTask fetches the message text from the server, opens the SMS composer
 * addressed to that number and closes this screen. mShareTask holds the running task so onDestroy
 * can cancel it and close its progress dialog.
 */
package com.dorraria.ykcs.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.ShareOut;
import com.dorraria.ykcs.utils.Utils;

public class ShareActivity extends BaseActivity {

	private ImageButton vBack;
	
	private EditText vPhone;
	
	private ImageView vAdd;
	
	private Button vSend;
	
	/**
	 * Kept so onDestroy can cancel the request and close its dialog.
	 */
	private ShareTask mShareTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);

		vBack = (ImageButton) findViewById(R.id.ib_recommend_back);
		vPhone = (EditText) findViewById(R.id.et_recommend_phone);
		vAdd = (ImageView) findViewById(R.id.iv_recommend_add);
		vSend = (Button) findViewById(R.id.btn_recommend_send);

		vBack.setOnClickListener(clickListener);
		vSend.setOnClickListener(clickListener);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}


	@Override
	protected void onPause() {
	
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// cancel(false) means onPostExecute will not run, so its dialog dismissal and finish() are
		// skipped. The dialog is closed here instead.
		if (mShareTask != null) {
			mShareTask.cancel(false);
			if (mShareTask.progressDialog != null) {
				mShareTask.progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	



	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back only finishes this screen and launches nothing else.
			case R.id.ib_recommend_back:
				finish();
				break;
			case R.id.btn_recommend_send:
				// The input is not trimmed. An empty value and one rejected by Utils.isMobileNO
				// show the same toast and stop.
				String mPhoneNo = vPhone.getText().toString();
				if (TextUtils.isEmpty(mPhoneNo)) {
					Toast.makeText(ShareActivity.this, R.string.ck_input_phone, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utils.isMobileNO(mPhoneNo)) {
					Toast.makeText(ShareActivity.this, R.string.ck_input_phone, Toast.LENGTH_SHORT).show();
					return;
				}
				 // A new task is created for each valid tap, since an AsyncTask runs only once.
				 mShareTask = new ShareTask(mPhoneNo);
				 mShareTask.execute("");
				break;
			}
			
		}
	};

	
	class ShareTask extends AsyncTask<String, String, String>{

		ShareOut  shareOut;
		
		ProgressDialog  progressDialog;
		
		String mPhoneNo;
		
		public ShareTask(String phoneNo){
			mPhoneNo = phoneNo;
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ShareActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			shareOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_SHARE), "", ShareOut.class, ShareActivity.this);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			Uri uri = Uri.parse("smsto:" + mPhoneNo);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			// A "1" result uses the server text, and any other outcome uses the local
			// recommend_content string. Both paths open the composer and then finish this screen.
			if (shareOut != null && "1".equalsIgnoreCase(shareOut.result)) {
				it.putExtra("sms_body", shareOut.data); 
				startActivity(it);
				finish();
			}else{
				
				it.putExtra("sms_body", getResources().getString(R.string.recommend_content)); 
				startActivity(it);
				finish();
			}
		}
		
	}
	
	
}
