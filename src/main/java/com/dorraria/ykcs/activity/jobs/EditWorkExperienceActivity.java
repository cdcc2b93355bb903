/*
 * Lets the user add a new work-experience entry or update an existing one, made of a title, a
 * content text and a "start~end" date range. Init wires the views. When the launching Intent has
 * "isEdit" set to true, Init also pre-fills the fields from the extras. Both date rows open the
 * same date-picker dialog, and the misTime flag decides which TextView gets the picked date. The
 * "more" button calls More, which validates the fields and posts an add or update request; handler
 * hands the reply to ParseExperience, which on success sets result code 100 and finishes.
 */
package com.dorraria.ykcs.activity.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWorkExperienceActivity extends BaseActivity {
	private EditText mEtTitle;
	private EditText mEtContent;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	/**
	 * Captured once in Init; its year, month and day are the starting date of the picker.
	 */
	private Calendar c;
	/**
	 * True when the start-date row opened the picker, false for the end-date row; onDateSet reads
	 * it to choose the target field.
	 */
	private boolean misTime;
	/**
	 * Copied from the "isEdit" extra; picks the update or add URL in More and the success toast in
	 * ParseExperience.
	 */
	private boolean misEdit;
	/**
	 * Entry id from the "id" extra; only update requests send it.
	 */
	private String mId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editworkecperience);
		Init();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	private void Init() {
		c = Calendar.getInstance();
		mEtTitle = (EditText) findViewById(R.id.et_editworkecperience_title);
		mEtContent = (EditText) findViewById(R.id.et_editworkecperience_experience);
		mTvStartTime = (TextView) findViewById(R.id.tv_editworkecperience_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_editworkecperience_etime);

		RelativeLayout nrrlyStartTime = (RelativeLayout) findViewById(R.id.rrly_editworkecperience_relativetime);
		RelativeLayout nrrlyEndTime = (RelativeLayout) findViewById(R.id.rrly_editworkecperience_erelativetime);
		nrrlyStartTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				misTime = true;
				// Both rows share dialog id 0, so misTime must be set before showDialog for
				// onDateSet to fill the right field.
				showDialog(0);			
			}
		});
		nrrlyEndTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				misTime = false;
				showDialog(0);			
			}
		});
		ImageButton nIbBack = (ImageButton) findViewById(R.id.ib_editworkecperience_back);
		nIbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton nIbMore = (ImageButton) findViewById(R.id.ib_editworkecperience_more);
		nIbMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				More(misEdit);	
			}
		});
		
		Intent intent=getIntent();
		misEdit= intent.getBooleanExtra("isEdit", false);
		if(misEdit)
		{
			String date=intent.getStringExtra("time");
			// The "time" extra must contain a '~' and is split at its first one, e.g. "a~b" gives
			// start "a" and end "b", which is the format More sends back.
			String startime=date.substring(0,date.indexOf("~"));
			String endtime=date.substring(date.indexOf("~")+1,date.length());
			String title=intent.getStringExtra("title");
			String content=intent.getStringExtra("content");
			mId=intent.getStringExtra("id");
			mEtTitle.setText(title);
			mEtContent.setText(content);
			mTvStartTime.setText(startime);
			mTvEndTime.setText(endtime);
			
		}
		
	}

	
	/**
	 * Checks title, start date and content in that order and toasts for the first empty one. The
	 * end date is not checked, so an empty end is sent as "start~". Edit mode adds the id and
	 * posts to the update URL; otherwise the same three fields go to the add URL.
	 */
	private void More(boolean isEdit) {
			if(mEtTitle.getText().toString().trim().length()>0)
			{
				if(mTvStartTime.getText().toString().trim().length()>0)
				{
					if(mEtContent.getText().toString().trim().length()>0)
					{
						// Joins the trimmed dates with "~", the same form that Init splits when
						// editing.
						String date=mTvStartTime.getText().toString().trim()+"~"+mTvEndTime.getText().toString().trim();
						ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
						parmslist.add(LoginHttpImpl.createParm(
								ValidateUtils.Http_title, mEtTitle.getText().toString().trim()));
						parmslist.add(LoginHttpImpl.createParm(
								ValidateUtils.Http_workDate, date));	
						parmslist.add(LoginHttpImpl.createParm(
								ValidateUtils.Http_content, mEtContent.getText().toString().trim()));	
						if(isEdit)
						{
							parmslist.add(LoginHttpImpl.createParm(
									ValidateUtils.Http_id, mId));		
							LoginHttpImpl.doNet(0,Conf.GetUrLPath(Conf.Url.HTTPURL_UPDATEEXP),
									LoginHttpImpl.createInfo_JSONObject(parmslist),
									EditWorkExperienceActivity.this, handler,true);	
						}
						else
						{
							LoginHttpImpl.doNet(0,Conf.GetUrLPath(Conf.Url.HTTPURL_ADDEXP),
									LoginHttpImpl.createInfo_JSONObject(parmslist),
									EditWorkExperienceActivity.this, handler,true);								
						}

					}
					else
					{
						Toast.makeText(this,R.string.hintcontent, Toast.LENGTH_SHORT).show();					
					}
				}
				else
				{
					Toast.makeText(this,R.string.hinttime, Toast.LENGTH_SHORT).show();					
				}
			}
			else
			{
				Toast.makeText(this,R.string.hinttitle, Toast.LENGTH_SHORT).show();
			}

	}	
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message first dismisses the progress dialog opened by the request. Case 0
			// carries the reply body as a String in msg.obj.
			DialogUtils.dismiss();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				ParseExperience(result);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(EditWorkExperienceActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	private void ParseExperience(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Only a "result" of "1" counts as success; a malformed body is logged, shows an error
			// toast and the screen stays open.
			if (object.optString("result").equals("1")) {
				if(misEdit)
					Toast.makeText(this, R.string.hintupdatacomplete, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this, R.string.add_data, Toast.LENGTH_SHORT).show();
				// Result code 100 is set before finish so the launching screen receives it.
				setResult(100);
				finish();
			} else {
				// 错误码
				String strErrcode = object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The framework calls this the first time showDialog(0) runs and reuses the dialog afterwards,
	 * so the picker's initial date stays the Calendar value taken in Init.
	 */
	protected Dialog onCreateDialog(int id) {
		/*
		 * 第一个参数为上下文 第二个参数为DatePickerDialog.OnDateSetListener对象,为监听器。
		 * 第三，四，五参数分别为XX年，XX月，XX日。
		 */
		Dialog dialog = new DatePickerDialog(EditWorkExperienceActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						// The picker's month is zero-based, so 1 is added. Single-digit months and
						// days get a leading zero: month 8, day 5 gives "-09-05".
						if(misTime)
							mTvStartTime.setText(year	+"-" 
	        	    		+ (((month + 1) < 10) ? ("0" + (month + 1)) : (month + 1)) + "-"   
	        	    		+ ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth));
						else
							mTvEndTime.setText(year	+"-" 
	        	    		+ (((month + 1) < 10) ? ("0" + (month + 1)) : (month + 1)) + "-"   
	        	    		+ ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		return dialog;

	}
}
