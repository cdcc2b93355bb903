/*
 * Shows the user's work notes fetched from the server and sends the ones marked for use by email,
 * with a job id and an email address taken from the launching intent. Init wires the buttons and
 * list, then DoNetNote requests the notes. The shared handler routes each reply by its message
 * code: 1 goes to ParseExpericelist, which fills mAlExperice and the adapter, and 0 goes to
 * ParseNoteId, which returns a result and closes the screen. setExpericeIsUser is public and sets
 * the use flags that More later reads, so both need mAlExperice loaded first.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.adapter.AddExpericeJobListAdapter;
import com.android.data.ExpericeData;
import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.activity.mystory.AddnewRecordActivity;
import com.dorraria.ykcs.activity.mystory.ItemRecordActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JOB 插入笔记信息
 */
public class AddExpericeJobActivity extends BaseActivity{

	private ListView mLvExperice;
	private AddExpericeJobListAdapter mAdapterExperice;
	private ArrayList<ExpericeData> mAlExperice;
	private LinearLayout mLlytTask;
	private ImageButton mIbMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addexpericejobactivity);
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
	
	private void Init(){
		// Clears the shared application flag isToNote each time this screen is created.
		MyApplication.getInstance().isToNote = false;
		
		mLlytTask = (LinearLayout) findViewById(R.id.llyt_addexpericeactivity_addtask);
		Button btaddTast = (Button) findViewById(R.id.bt_addexpericeactivity_addtask);
		btaddTast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddExpericeJobActivity.this, AddnewRecordActivity.class);
				AddExpericeJobActivity.this.startActivityForResult(intent, 0);
			}
		});
		
		ImageButton nIbBack  = (ImageButton) findViewById(R.id.ib_addexpericeactivity_back);
		nIbBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mIbMore = (ImageButton) findViewById(R.id.ib_addexpericeactivity_more);
		mIbMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				More();
			}
		});
		
		mLvExperice = (ListView) findViewById(R.id.lv_addexpericeactivity);
		mLvExperice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent intent = new Intent();
				// arg2 is the tapped row, which indexes mAlExperice directly because the adapter
				// is built from that same list.
				intent.putExtra("title", mAlExperice.get(arg2).getTitle());
				intent.putExtra("id", mAlExperice.get(arg2).getId());
				intent.putExtra("position", -100);
				intent.setClass(AddExpericeJobActivity.this, ItemRecordActivity.class);
				AddExpericeJobActivity.this.startActivityForResult(intent, 0);
			}
		});
		
		DoNetNote();
	}
	
	/**
	 * 解析日志信息
	 * @param result
	 */
	private void ParseExpericelist(String result){
		try {
			JSONObject object = new JSONObject(result);
			// Only a result of "1" counts as success; the notes sit under data.list and are
			// re-serialized so fastjson can map them to ExpericeData.
			if(object.optString("result").equals("1")){
				String nStrExpericeList =object.getJSONObject("data").getJSONArray("list").toString();
				mAlExperice = (ArrayList<ExpericeData>) JSON.parseArray(nStrExpericeList, ExpericeData.class);
				mAdapterExperice = new AddExpericeJobListAdapter(AddExpericeJobActivity.this, mAlExperice);
				mLvExperice.setAdapter(mAdapterExperice);
				// An empty list hides the list view and shows the add-task panel instead. More
				// stays enabled in both branches, and only a JSON parse failure disables it.
				if(mAlExperice.size() == 0){
					mLvExperice.setVisibility(View.GONE);
					mLlytTask.setVisibility(View.VISIBLE);
					mIbMore.setEnabled(true);
				}else{
					mLvExperice.setVisibility(View.VISIBLE);
					mLlytTask.setVisibility(View.GONE);
					mIbMore.setEnabled(true);
				}
			}else{
				object.optString("errcode");
				Toast.makeText(AddExpericeJobActivity.this, R.string.parseExpericelist, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mIbMore.setEnabled(false);
			Toast.makeText(AddExpericeJobActivity.this, R.string.parseExpericelist, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 设置日志是否被选用
	 * @param position
	 * @param isUesr
	 */
	public void setExpericeIsUser(int position , boolean isUesr){
		// The flag is stored as the string "1" or "0", which is the form More compares against.
		if(isUesr){
			mAlExperice.get(position).setIsUse("1");
		}else{
			mAlExperice.get(position).setIsUse("0");
		}
	}
	
	/**
	 * 发送EMAIL请求
	 * 传递数据给服务器
	 */
	private void More(){
		// Joins the ids of notes flagged "1" with commas, e.g. ids 5 and 9 give "5,9," and the
		// trailing comma is removed to leave "5,9". If no note is flagged, an empty id string is
		// sent.
		StringBuffer nStrNoteids = new StringBuffer();
		for (int i = 0; i < mAlExperice.size(); i++) {
			ExpericeData data = mAlExperice.get(i);
			if(data.getIsUse().equals("1")){
				nStrNoteids.append(data.getId() +",");
			}
		}
		if(nStrNoteids.length()>0){
			nStrNoteids.deleteCharAt(nStrNoteids.length()-1);
		}
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String,Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_worknoteId,nStrNoteids));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_email,getIntent().getStringExtra("email")));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_jobId, getIntent().getStringExtra("id")));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_type, "1"));
		
		// Request code 0 makes the handler pass the reply to ParseNoteId.
		LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_SENDEMAIL), 
				            LoginHttpImpl.createInfo_JSONObject(parmslist), AddExpericeJobActivity.this, handler,
				            true);
	}
	/**
	 * 返回EMAIL接收和请求
	 * 信息
	 * @param result
	 */
	private void ParseNoteId(String result){
		try {
			JSONObject object = new JSONObject(result);
			// On success, the caller gets result code 100 with islist set to true before this
			// screen finishes. Any other result leaves the screen open and shows an error toast.
			if(object.optString("result").equals("1")){
					Toast.makeText(AddExpericeJobActivity.this, R.string.applycomplet, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("islist", true);
					setResult(100, intent);
					finish();
			}else{
				object.optString("errcode");
				Toast.makeText(AddExpericeJobActivity.this, R.string.parse_note_error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the user sees no message.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取日志信息
	 */
	private void DoNetNote(){
		ArrayList<HashMap<String,Object>> parmslist = new ArrayList<HashMap<String,Object>>();
		// Asks only for the range 0 to 10, and nothing here requests further notes.
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start,"0"));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end,"10"));
		// Request code 1 makes the handler pass the reply to ParseExpericelist.
		LoginHttpImpl.doNet(1, Conf.GetUrLPath(Conf.Url.HTTPURL_MYWORKNOTE),
				LoginHttpImpl.createInfo_JSONObject(parmslist), AddExpericeJobActivity.this, handler,
				false);
	}
	
	/**
	 * Bound to the looper of the thread that builds the activity, so the parse methods run there
	 * and can touch views. The progress dialog is dismissed on every message before it is
	 * dispatched, and the codes 0 and 1 match the first argument given to doNet.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				ParseNoteId(result);
				break;
			case 1:
				String result1 = (String) msg.obj;
				ParseExpericelist(result1);
				break;
			case LoginHttpImpl.NET_ERROR:
				// 网络错误的处理
				Toast.makeText(AddExpericeJobActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
