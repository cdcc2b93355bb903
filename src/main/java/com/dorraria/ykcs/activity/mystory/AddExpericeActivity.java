/*
 * Lists the user's work notes, lets them be marked as chosen, and submits the ids of the chosen
 * notes. Both requests go through LoginHttpImpl.doNet with this activity's handler, and the code
 * passed to doNet comes back as msg.what. Code 1 routes the list reply to ParseExpericelist, and
 * code 0 routes the submit reply to ParseNoteId. The list is fetched when the screen is built and
 * again whenever a screen started from here returns. mAlExperice is replaced on every list reply,
 * and setExpericeIsUser changes the isUse flag on its entries, which More reads when it builds the
 * submission.
 */
package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.adapter.AddExpericeListAdapter;
import com.android.data.ExpericeData;
import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改工作笔记界面
 */
public class AddExpericeActivity extends BaseActivity {
	/** listview */
	private ListView mLvExperice;
	/** 数据 */
	private ArrayList<ExpericeData> mAlExperice;
	/** listview的适配器 */
	private AddExpericeListAdapter mAdapterExperice;

	/**
	 * Shown in place of the list when no work notes come back.
	 */
	private LinearLayout mLlytTask;

	/** 更多按钮 */
	private ImageButton mIbMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addexpericeactivity);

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens are started with request code 0 and any result code is accepted, so
		// the list is reloaded each time one of them closes.
		super.onActivityResult(requestCode, resultCode, data);

		// 获取工作笔记列表
		DoNetNote();
	}

	private void Init() {
		// Clears the application-wide isToNote flag each time this screen is created.
		MyApplication.getInstance().isToNote = false;
		mLlytTask = (LinearLayout) findViewById(R.id.llyt_addexpericeactivity_addtask);

		Button btaddTast = (Button) findViewById(R.id.bt_addexpericeactivity_addtask);
		btaddTast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AddExpericeActivity.this,
						AddnewRecordActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		// mIbMore first holds the back button only to attach its listener; it is then rebound to
		// the more button, and that is the button ParseExpericelist later enables or disables.
		mIbMore = (ImageButton) findViewById(R.id.ib_addexpericeactivity_back);
		mIbMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mIbMore = (ImageButton) findViewById(R.id.ib_addexpericeactivity_more);
		mIbMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				More();
			}
		});

		
		mLvExperice = (ListView) findViewById(R.id.lv_addexpericeactivity);
		// The clicked position indexes mAlExperice directly; no header is added to this list.
		mLvExperice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/* 设置listview的item点击事件 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("title", mAlExperice.get(position)
						.getTitle());
				intent.putExtra("id", mAlExperice.get(position).getId());
				intent.putExtra("position", -100);
				intent.setClass(AddExpericeActivity.this,
						ItemRecordActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// 获取工作笔记列表
		DoNetNote();
	}

	/** 设置是否选择 */
	public void setExpericeIsUser(int position, boolean isUesr) {
		// Selection is stored as the string "1" or "0" in isUse, the form More compares against.
		if (isUesr) {
			mAlExperice.get(position).setIsUse("1");
		} else {
			mAlExperice.get(position).setIsUse("0");
		}
	}

	private void More() {
		// Nothing is submitted before the first successful list reply has set mAlExperice.
		if (mAlExperice == null) {
			return;
		}
		StringBuffer nStrNoteids = new StringBuffer();
		for (int i = 0; i < mAlExperice.size(); i++) {
			ExpericeData data = mAlExperice.get(i);
			// Example: notes with ids 3 and 7 marked "1" build "3,7," and the trailing comma is
			// removed below, giving "3,7"; with none marked the submitted value is empty.
			if (data.getIsUse().equals("1")) {
				nStrNoteids.append(data.getId() + ",");
			}
		}
		// 去掉最后的 ，
		if (nStrNoteids.length() > 0) {
			nStrNoteids.deleteCharAt(nStrNoteids.length() - 1);
		}
		// 提交选中的工作笔记
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		// Request code 0 makes the handler pass the reply to ParseNoteId.
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_noteid,
				nStrNoteids));
		LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_ADDWORKNOTE),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				true);
	}

	private void DoNetNote() {
		// 获取工作笔记
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		// Sends start 0 and end 100 in a single request; this screen does not page.
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start, "0"));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end, "100"));
		// Request code 1 sends the reply to ParseExpericelist.
		LoginHttpImpl.doNet(1, Conf.GetUrLPath(Conf.Url.HTTPURL_MYWORKNOTE),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				false);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, including a network error, first dismisses any progress dialog.
			DialogUtils.dismiss();
			switch (msg.what) {
			case 0: {
				// 返回 保存笔记
				String result = (String) msg.obj;
				ParseNoteId(result);
			}

				break;
			case 1: {
				String result = (String) msg.obj;
				ParseExpericelist(result);
			}
				break;

			// Network failures arrive under this code and only show a toast, leaving the current
			// list in place.
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(AddExpericeActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;

			}
		}
	};

	/** 解析工作笔记列表 */
	private void ParseExpericelist(String result) {
		// 解析返回的json对象
		try {
			// A malformed reply throws JSONException, which is only printed, so the previous list
			// and adapter stay as they were.
			JSONObject object = new JSONObject(result);
			String JSONString = object.optString("result");
			// 请求成功
			if (JSONString.equals("1")) {
				JSONObject objectData = object.getJSONObject("data");
				JSONArray arr = objectData.getJSONArray("list");
				// fastjson turns the "list" array into ExpericeData objects; the new list and a
				// new adapter replace the old ones on every successful reply.
				mAlExperice = (ArrayList<ExpericeData>) JSON.parseArray(
						arr.toString(), ExpericeData.class);
				mAdapterExperice = new AddExpericeListAdapter(this,
						mAlExperice);
				mLvExperice.setAdapter(mAdapterExperice);
				// An empty list swaps in the add-task panel and disables the more button, so
				// nothing can be submitted while there are no notes.
				if (mAlExperice.size() == 0) {
					mLvExperice.setVisibility(View.GONE);
					mLlytTask.setVisibility(View.VISIBLE);
					mIbMore.setEnabled(false);
				}else{
					mLvExperice.setVisibility(View.VISIBLE);
					mLlytTask.setVisibility(View.GONE);
					mIbMore.setEnabled(true);
				}
			} else {
				// 请求失败
				String expericeString = object.optString("errcode");
				// Any result other than "1" shows the parse-error toast and keeps the current
				// list.
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 解析工作笔记id */
	private void ParseNoteId(String result) {
		// 解析返回的json对象
		try {
			JSONObject object = new JSONObject(result);
			String JSONString = object.optString("result");
			// 请求成功
			if (JSONString.equals("1")) {
				Toast.makeText(this, R.string.hintupdatacomplete,
						Toast.LENGTH_SHORT).show();
				// Result code 200 tells the caller that the chosen notes were saved before this
				// screen closes.
				setResult(200);
				finish();
			} else {
				// 请求失败
				String expericeString = object.optString("errcode");
				// On failure the screen stays open, so the user can submit again.
				Toast.makeText(this, R.string.parse_note_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
