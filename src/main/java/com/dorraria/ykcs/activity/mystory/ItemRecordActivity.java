/*
 * Shows the paged list of day-note records for the log id passed in the launching intent.
 * Pull-down reloads from the start and pull-up loads the next page of 10. Requests go through
 * LoginHttpImpl, and replies come back to the handler, keyed by msg.what: 0 for list pages, 2 for
 * deletes. Tapping a row records its index and opens a popup activity; if that popup returns
 * resultCode 100 with isDelete, the record at the saved index is deleted. When the last record is
 * removed, the activity closes and returns a result to its caller.
 */
package com.dorraria.ykcs.activity.mystory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.adapter.ItemRecordAdapter;
import com.android.bean.DayNoteBean;
import com.android.http.impl.LoginHttpImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemRecordActivity extends BaseActivity implements View.OnClickListener, View.OnCreateContextMenuListener{
	
	//全局变量
	private PullToRefreshListView m_LvRecodrlist = null;// 记录列表
	/**
	 * Set when a row is tapped and read only after the popup returns, by DoNetDelete and
	 * ParseDelete, so it must still point at the same record in mAlRecordlist.
	 */
	private int mIntDeleteIndex;// 删除记录记录下标
	private ArrayList<DayNoteBean> mAlRecordlist;// 记录集合
	private String position;// 日志ID
	private ItemRecordAdapter mAdapterRecord;// 记录适配
	private EditText mEtSeach;// 搜索输入框
	private int mintSeachStart;// 搜索关键字分页起始位
	private boolean mIsSeachLoad;// 搜索是否加载结束
	/**
	 * Offset sent as the start of the next page: 0 after a pull-down, plus 10 after each full
	 * page, minus 1 after each successful delete.
	 */
	private int mintStart;// 正常分页起始位
	/**
	 * Becomes true once a page with fewer than 10 records arrives; after that, pull-up only shows
	 * the "no more" toast instead of requesting.
	 */
	private boolean mIsLoad;// 正常是否加载结束
	private boolean mIsSeach;// 是否是搜索
	private String title;
	/**
	 * Taken from the intent (default 0) and passed back in results and to the editor screens; the
	 * value -100 turns off row taps.
	 */
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemrecordactivity_main);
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

	/**
	 * 初始化
	 */
	private void Init() {
		Intent intent = getIntent();
		position = intent.getStringExtra("id");
		mIndex = intent.getIntExtra("index", 0);
		title = intent.getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.tv_itemrecord_title);
		titleView.setText(title);
		// 返回
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_itemrecord_back);
		backButton.setOnClickListener(this);
		// 菜单
		ImageButton moreButton = (ImageButton) findViewById(R.id.ib_itemrecord_more);
		moreButton.setOnClickListener(this);
		// 分享
		ImageButton shareButton = (ImageButton) findViewById(R.id.ib_itemrecord_share);
		shareButton.setOnClickListener(this);
		// 记录
		m_LvRecodrlist = (PullToRefreshListView) findViewById(R.id.lv_itemrecord_jlxq);
		m_LvRecodrlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 列表第一行是下拉刷新头部
						mIntDeleteIndex = position - 1;
						if (mIndex != -100) {
							Intent intent = new Intent(ItemRecordActivity.this,
									SelectPicPopupWindow.class);
							intent.putExtra("position", mIntDeleteIndex);
							intent.putExtra("shareInfo", getIntent().getStringExtra("shareInfo"));
							intent.putExtra("shareUrl", getIntent().getStringExtra("shareUrl"));
							// Request code 0; onActivityResult triggers a delete only when the
							// result code is 100 and isDelete is true.
							startActivityForResult(intent, 0);
						}
					}
				});
		
		m_LvRecodrlist
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Resetting the offset to 0 makes ParseNote clear the old rows, so the reply
				// replaces the list instead of appending to it.
				mintStart = 0;
				mIsLoad = false;
				DoNetJobs(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				if (mIsLoad) {
					// Message 1 only ends the refresh animation and shows a toast; no request is
					// sent.
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				}else {
					DoNetJobs(false);
				}
			}
			
		});
		// Only the first load shows a progress dialog; pull-to-refresh loads pass false.
		DoNetJobs(true);
	}

	/**
	 * 详细记录网络
	 */
	private void DoNetJobs(boolean isDialog) {
		// Builds a request for up to 10 records from mintStart for this log id; the reply reaches
		// the handler as message 0.
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start,
				String.valueOf(mintStart)));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end, "10"));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_dialogId,
				position));
		LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_DAYLIST),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				isDialog);
	}

	/**
	 * 笔记记录
	 * 
	 * @param result
	 */
	private void ParseNote(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A result of "1" means success; any other value shows a parse-error toast and leaves
			// the list unchanged.
			if (object.optString("result").equals("1")) {
				if (mAlRecordlist == null) {
					mAlRecordlist = new ArrayList<DayNoteBean>();
				}else {
					// A zero offset means a first load or a refresh, so earlier rows are dropped
					// before the new page is added.
					if (mintStart == 0) {
						if (mAlRecordlist.size() > 0) {
							mAlRecordlist.clear();
						}
					}
				}
				String strarraylist = object.getJSONObject("data").getJSONArray(
						"list").toString();
				ArrayList<DayNoteBean> mlist = (ArrayList<DayNoteBean>) JSON
						.parseArray(strarraylist, DayNoteBean.class);
				mAlRecordlist.addAll(mlist);
				// The adapter keeps the same list instance, so later pages only need
				// notifyDataSetChanged.
				if (mAdapterRecord == null) {
					mAdapterRecord = new ItemRecordAdapter(ItemRecordActivity.this, mAlRecordlist);
					m_LvRecodrlist.setAdapter(mAdapterRecord);
				} else {
					mAdapterRecord.notifyDataSetChanged();
				}
				// Example: a page of 10 moves the offset from 0 to 10; a later page of 7 leaves it
				// at 10 and sets mIsLoad, so further pull-ups stop requesting.
				if (mlist.size() >= 10) {
					mintStart += 10;
				} else {
					mIsLoad = true;
				}
			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除记录网络
	 */
	private void DoNetDelete() {
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		// Sends the daylogId of the record at mIntDeleteIndex; the reply reaches the handler as
		// message 2.
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_daylogId,
				mAlRecordlist.get(mIntDeleteIndex).getDaylogId()));
		LoginHttpImpl
				.doNet(2, Conf.GetUrLPath(Conf.Url.HTTPURL_DAYDEL),
						LoginHttpImpl.createInfo_JSONObject(parmslist), this,
						handler, true);
	}

	/**
	 * 删除
	 * 
	 * @param result
	 */
	private void ParseDelete(String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (object.optString("result").equals("1")) {
				Toast.makeText(this, R.string.hintdeletecomplete, Toast.LENGTH_SHORT).show();
				// Removes the row locally rather than reloading the list.
				if (mAlRecordlist.size() > 0) {
					mAlRecordlist.remove(mIntDeleteIndex);
					mAdapterRecord.notifyDataSetChanged();
					// The server list shifts down by one, so the offset moves back too. Example:
					// after two pages the offset is 20; one delete makes it 19, so the next page
					// starts at the record that moved into slot 19.
					if (mintStart > 0) {
						mintStart--;
					}
				}
				// An emptied list sends message 5, which closes this screen with a result.
				if (mAlRecordlist.size() == 0) {					
					handler.sendEmptyMessage(5);
				}
			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first ends any running pull refresh and dismisses the dialog; only
			// then does it dispatch on msg.what.
			if (m_LvRecodrlist.isRefreshing()) {
				m_LvRecodrlist.onRefreshComplete();
			}
			DialogUtils.dismiss();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				ParseNote(result);
				break;
			case 1:
				m_LvRecodrlist.onRefreshComplete();
				Toast.makeText(ItemRecordActivity.this, R.string.jzmost, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				String resultdelete = (String) msg.obj;
				ParseDelete(resultdelete);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(ItemRecordActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
				.show();
				break;
			case 5:
				// Returns result code 100 with index 3 and the original mIndex to whichever screen
				// started this one.
				Intent data = new Intent();
				data.putExtra("index", 3);
				data.putExtra("position", mIndex);
				setResult(100, data);
				finish();
				break;
			// The three share cases are messages sent back by Utils.showShare, which receives this
			// handler.
			case Utils.SHARE_COMPLETE:
				Toast.makeText(ItemRecordActivity.this, R.string.share_completed,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_CANCEL:
				Toast.makeText(ItemRecordActivity.this, R.string.share_canceled,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_ERROR:
				Toast.makeText(ItemRecordActivity.this, R.string.share_failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			// Expects data to be present whenever the popup returns code 100.
			if (data.getBooleanExtra("isDelete", false)) {
				DoNetDelete();
			}
		}
		// Every result, whatever its code, is also passed to the application's mSsoHandler when
		// one is set.
		if(application.mSsoHandler!=null){
		  application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_itemrecord_back:
			finish();
			break;
		case R.id.ib_itemrecord_more:
			addnewRecord();
			break;
		case R.id.ib_itemrecord_share:
			// Sharing uses the first record's share info and URL; it does nothing before the first
			// page loads or when the list is empty.
			if (mAlRecordlist != null && !mAlRecordlist.isEmpty()) {
				Utils.showShare(this, true, null, mAlRecordlist.get(0).getShareInfo(), mAlRecordlist.get(0).getShareUrl(),handler);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加记录
	 */
	private void addnewRecord() {
		// Clears the application-wide isRecord flag before any editor screen is opened.
		MyApplication app = MyApplication.getInstance();
		app.isRecord = false;
		Context dialogContext = new ContextThemeWrapper(ItemRecordActivity.this,
				android.R.style.Theme_Light);
		String cancel = getResources().getString(R.string.cancel);
		// When NOTETYPE is "1", the user picks one of three modes in a dialog. Any other value
		// goes straight to CommonRecordActivity.
		if (ValidateUtils.NOTETYPE.equals("1")) {
			String[] choices;
			choices = new String[3];
			choices[2] = getString(R.string.free_mode);
			choices[1] = getString(R.string.metting_mode);
			// The array order sets the index each choice gets: 0 write, 1 meeting, 2 free.
			choices[0] = getString(R.string.write_mode);
			ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
					android.R.layout.simple_list_item_1, choices);
			AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
			builder.setTitle(R.string.addnewrecord);
			// -1 means no item is preselected; picking an item dismisses the dialog and acts at
			// once.
			builder.setSingleChoiceItems(adapter, -1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								Intent write = new Intent();
								write.putExtra("position", position);
								write.putExtra("index", mIndex);
								write.putExtra("title", title);
								write.setClass(ItemRecordActivity.this,
										WritePlaceRecordActivity.class);
								write.putExtra("common", "common");
								// Write mode and meeting mode open the same editor; istype true
								// selects write mode.
								write.putExtra("istype", true);
								startActivity(write);
								// Each choice closes this list after the editor starts, so
								// pressing back from the editor does not return to it.
								finish();
								break;
							case 1:
								Intent meeting = new Intent();
								meeting.putExtra("position", position);
								meeting.putExtra("index", mIndex);
								meeting.putExtra("title", title);
								meeting.setClass(ItemRecordActivity.this,
										WritePlaceRecordActivity.class);
								meeting.putExtra("common", "common");
								// false selects meeting mode in the shared editor.
								meeting.putExtra("istype", false);
								startActivity(meeting);
								finish();
								break;
							case 2:
								Intent common = new Intent();
								common.putExtra("position", position);
								common.putExtra("index", mIndex);
								common.putExtra("title", title);
								common.setClass(ItemRecordActivity.this,
										CommonRecordActivity.class);
								// The free mode opens CommonRecordActivity with the same position,
								// index and title extras, but no istype.
								common.putExtra("common", "common");
								startActivity(common);
								finish();
								break;
							default:
								break;
							}
						}
					});
			// Cancel only closes the dialog; nothing is opened.
			builder.setNegativeButton(cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			// Outside NOTETYPE "1" there is no choice dialog; this starts the same common editor
			// as the free-mode choice and closes the list.
			Intent common = new Intent();
			common.putExtra("position", position);
			common.putExtra("index", mIndex);
			common.putExtra("title", title);
			common.setClass(ItemRecordActivity.this, CommonRecordActivity.class);
			common.putExtra("common", "common");
			startActivity(common);
			finish();
		}

	}
}
