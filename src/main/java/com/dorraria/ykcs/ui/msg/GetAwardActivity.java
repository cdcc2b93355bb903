/*
 * Collects a reward recipient's name, phone, mail and address and checks each field locally. It
 * then posts them, with the reward id from the launching intent, in a background task. On a result
 * of "1", a dialog offers to share the intent's share text and URL. Utils.showShare reports back
 * through the handler field, which turns cancel, error and complete messages into toasts. Results
 * from other activities are passed on to the application's single-sign-on handler.
 */
package com.dorraria.ykcs.ui.msg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.ClearEditText;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.ReceiveMngOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取奖励
 * 
 */
public class GetAwardActivity extends BaseActivity {
	
	private ImageButton back;
	private TextView titleTV;
	
	/**
	 * Intent extra keys read by this activity; Commit reads the reward id again on each submit
	 * instead of caching it.
	 */
	public static String KEY_RewardId = "RewardId";
	public static String KEY_ShareInfo = "ShareInfo";
	public static String KEY_ShareUrl = "ShareUrl";
	
	
	private ClearEditText mCET_Name;
	private ClearEditText mCET_Phone;
	private ClearEditText mCET_Mail;
	private ClearEditText mCET_Address;
	
	private String mShareInfo;
	private String mShareUrl;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Utils.SHARE_CANCEL:
				showToastShort(R.string.share_canceled);
				break;
			case Utils.SHARE_ERROR:
				showToastShort(R.string.share_failed);
				break;
			case Utils.SHARE_COMPLETE:
				// A complete message may carry a JSON response. ret 0 counts as success and any
				// other ret as failure, while a missing response counts as success. Malformed JSON
				// only logs a stack trace and shows no toast.
				String nStrJsonStr = msg.getData().getString("response");
				if(nStrJsonStr != null){
					try
					{
						JSONObject obj = new JSONObject(nStrJsonStr);
						int ret = obj.getInt("ret");
						if(ret == 0){
							showToastShort(R.string.share_completed);
						}else{
							showToastShort(R.string.share_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToastShort(R.string.share_completed);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getaward_activity);
		Init();
	}
	
	private void Init(){
		// Kept for the share dialog shown after a successful commit; either value may be null.
		mShareInfo = getIntent().getStringExtra(KEY_ShareInfo);
		mShareUrl = getIntent().getStringExtra(KEY_ShareUrl);
		
		back = (ImageButton)findViewById(R.id.titlebar_left_btn);
		titleTV = (TextView)findViewById(R.id.titlebar_title_tv);
		titleTV.setText(R.string.get_money_title);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GetAwardActivity.this.finish();
			}
		});
		
		mCET_Name = (ClearEditText)findViewById(R.id.ed_getaward_name);
		mCET_Phone = (ClearEditText)findViewById(R.id.ed_getaward_phone);
		mCET_Mail = (ClearEditText)findViewById(R.id.ed_getaward_mail);
		mCET_Address = (ClearEditText)findViewById(R.id.ed_getaward_address);
		
		findViewById(R.id.rrly_getaward_commit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Commit();
			}
		});
		
	}
	
	private void Commit(){
		String nRewardId = getIntent().getStringExtra(KEY_RewardId);
		String nName = mCET_Name.getText().toString().trim();
		String nPhone = mCET_Phone.getText().toString().trim();
		String nMail = mCET_Mail.getText().toString().trim();
		String nAddress = mCET_Address.getText().toString().trim();
		
		// Checks run in field order and stop at the first failure, each with its own toast;
		// because of trim, a field holding only spaces counts as empty.
		if(nName == null || nName.length() <= 0){
			showToastShort(R.string.get_award_name_hint);
			return;
		}
		if(nPhone == null || nPhone.length() <= 0){
			showToastShort(R.string.telmonye_recharge_toast_emit);
			return;
		}
		// Limits the phone to 20 characters after trimming; its format is not checked.
		if(nPhone.length() > 20){
			showToastShort(R.string.telmonye_recharge_toast_erry);
			return;
		}
		if(nMail == null || nMail.length() <= 0){
			showToastShort(R.string.get_award_mail_hint);
			return;
		}
		if(nAddress == null || nAddress.length() <= 0){
			showToastShort(R.string.get_award_address_hint);
			return;
		}
		
		// The arguments are positional: doInBackground reads them by index 0 to 4 in this order.
		new CommitTask().execute(nRewardId, nName, nPhone, nMail, nAddress);
	}
	
	class CommitTask extends AsyncTask<String, String, Boolean>{
		ReceiveMngOut mReceiveMngOut;
		@Override
		protected void onPreExecute()
		{
			// The progress dialog stays up until onPostExecute dismisses it.
			DialogUtils.create(GetAwardActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... arg0)
		{
			Map<String, String> param = new HashMap<String, String>();
			param.put("rewardId", arg0[0]);
			param.put("name", arg0[1]);
			param.put("phone", arg0[2]);
			param.put("zipCode", arg0[3]);
			param.put("address", arg0[4]);
			// Blocks this worker thread while the parameters are posted as one JSON object.
			mReceiveMngOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_RECEIVEMNG_URL), JSON.toJSONString(param), ReceiveMngOut.class, GetAwardActivity.this);
			// A missing response becomes null rather than false; onPostExecute checks for null
			// before unboxing.
			return mReceiveMngOut == null ? null : true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			DialogUtils.dismiss();
			// result 为 null 表示请求失败
			if (result != null && result){
				// Any other result reports its errcode through ErrorToast.
				if("1".equalsIgnoreCase(mReceiveMngOut.result)){
					final String[] otherBtn = {getResources().getString(R.string.titlebar_close)};
					PSAlertView.showAlertView(GetAwardActivity.this, 
							getString(R.string.scan_dialog_tip), 
							getString(R.string.get_award_dialog_title), 
							getString(R.string.get_award_dialog_share), 
							new PSAlertView.OnAlertViewClickListener() {
								
								@Override
								public void OnAlertViewClick() {
									// Passes an empty title; the handler receives the share
									// outcome.
									Utils.showShare(GetAwardActivity.this, true,
											"", mShareInfo, mShareUrl,
											handler, null);
								}
							}, otherBtn, null, true).show();
				}else{
					ErrorToast.showMsg(GetAwardActivity.this, mReceiveMngOut.errcode);
				}
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}
	
	/**
	 * 监听activity的返回值
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// application comes from BaseActivity, because it is not declared in this class.
		if(application.mSsoHandler != null){
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
}
