/*
 * Shows a paged, pull-to-refresh list of tasks fetched from the server ten at a time, and opens a
 * task's detail when the user taps a row. The list state (mTaskList, the mintStart offset and the
 * isNoMoreMsg flag) is shared by the TaskList AsyncTask, the cache loader, the pull listeners and
 * the broadcast receiver. Whenever mintStart is reset to 0, the next successful fetch replaces the
 * list instead of appending to it. When requestType is "0", a cached JSON response is shown first
 * and then refreshed, and fresh first-load and refresh results are written back to that cache. A
 * tap routes by user type either to a login or bind screen or to DetailTask, whose publicStatus
 * chooses between an alert leading to CheckActivity and gotoDetail.
 */
package com.dorraria.ykcs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DetailTaskOut;
import com.dorraria.ykcs.http.apibean.DocTypeOut;
import com.dorraria.ykcs.http.apibean.IndustryOut;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.TaskBean;
import com.dorraria.ykcs.http.apibean.TaskListOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TaskListActivity extends BaseActivity {

	/**
	 * Broadcast action that makes the receiver reload the list from the first page.
	 */
	public static String UPDATETASKLIST = "com.dorraria.ykcs.updateTaskList";

	/**
	 * Set once a page returns fewer than 10 items; while it is set, TaskList sends no request and
	 * shows the no-more toast. Pull-down, the broadcast and the cache load clear it.
	 */
	private boolean isNoMoreMsg = false;

	private ArrayList<TaskBean> mTaskList = new ArrayList<TaskBean>();
	private PullToRefreshListView mLVTaskList = null;
	private TaskItemAdapter mTaskListAdapter = null;
	/**
	 * Filled only by loadCacheData; TaskList keeps its own response in its own field.
	 */
	private TaskListOut out; // 缓存中解析出的列表数据

	private String detailtaskId; // 详情id
	private String detailtaskok; // 详情ok

	private String msg;
	/**
	 * Sent as the start parameter and advanced by 10 after each full page, e.g. 0, then 10, then
	 * 20 after two full pages.
	 */
	private int mintStart;// 搜索项目起始条目,后台从0开始计算，默认值0
	/**
	 * Index into mTaskList of the tapped row, kept so showDialog can read that task's dept.
	 */
	private int position;// 被点击RecordList记录项位置
	private UpdateTaskListReceiver mUpdateTaskListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasklist);
		initRecordList();
		mintStart = 0;
		isNoMoreMsg = false;
		msg = SPManage.getTaskCache(TaskListActivity.this);

		// The cache is used only when it is non-empty and requestType is "0", the same condition
		// under which TaskList writes it; otherwise a network first load runs.
		if (msg.length() > 0&&"0".equalsIgnoreCase(getIntent().getStringExtra(
				"requestType"))
				) {
			loadCacheData();
		} else {
			new TaskList(true, TaskList.TASK_TYPE_FIRST_LOAD).execute("");
		}
		
	}

	public void loadCacheData() {

		// JSON parsing runs on a worker thread, while the list and adapter are changed only inside
		// runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (msg.length() > 0) {
					out = JSON.parseObject(msg, TaskListOut.class);
				}

				if (mLVTaskList.isRefreshing()) {
					mLVTaskList.onRefreshComplete();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Only a cached result of "1" with a list is shown; anything else leaves
						// the list empty and starts no request.
						if (out.data != null && out.data.list != null
								&& "1".equalsIgnoreCase(out.result)) {
							if (mintStart == 0) {
								mTaskList.clear();
							}
							mTaskList.addAll(out.data.list);
							if (mTaskListAdapter == null) {
								mTaskListAdapter = new TaskItemAdapter();
								mLVTaskList.setAdapter(mTaskListAdapter);
							} else {
								mTaskListAdapter.notifyDataSetChanged();
							}
							// Resetting to offset 0 makes the follow-up refresh replace the cached
							// rows with live data rather than append to them.
							mintStart = 0;
							isNoMoreMsg = false;
							new TaskList(true, TaskList.TASK_TYPE_REFRESH)
									.execute("");
						}
					}
				});
			}
		}).start();
	}

	/** 初始化搜索列表 */
	private void initRecordList() {
		mLVTaskList = (PullToRefreshListView) findViewById(R.id.tasklist_list);
		mLVTaskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at offset 0 makes the next successful result clear the list first.
				mintStart = 0;
				isNoMoreMsg = false;
				new TaskList(false, TaskList.TASK_TYPE_REFRESH)
						.execute("");
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the current mintStart; if isNoMoreMsg is already set, no request is sent
				// and only a toast appears.
				new TaskList(false, TaskList.TASK_TYPE_LOAD_MORE)
						.execute("");
			}
		});
		mLVTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The offset of 1 maps the first data row (pos 1) to mTaskList index 0.
				position = pos - 1;
				detailtaskId = mTaskList.get(position).id;
				detailtaskok = mTaskList.get(position).ok;

				// CUSTOMER goes to login and UNBIND_3P to register/bind, while TRANSLATOR and
				// BIND_3P fetch the detail; any other type does nothing.
				UserType useType = getUserType();
				if (useType == UserType.CUSTOMER) {
					Intent loginintent = new Intent(TaskListActivity.this,
							LoginActivity.class);
					startActivityForResult(loginintent, TO_LOGIN);
				} else if (useType == UserType.TRANSLATOR) {
					new DetailTask().execute(detailtaskId, detailtaskok);
				} else if (useType == UserType.UNBIND_3P) {
					Intent loginintent = new Intent(TaskListActivity.this,
							RegisterBindActivity.class);
					startActivityForResult(loginintent, TO_REGSTERBIND);
				} else if (useType == UserType.BIND_3P) {
					new DetailTask().execute(detailtaskId, detailtaskok);
				}
			}
		});
		//注册广播，接受Activity改变之后TaskList的更改
		IntentFilter myIntentFilter = new IntentFilter();
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		myIntentFilter.addAction(UPDATETASKLIST);
		mUpdateTaskListReceiver = new UpdateTaskListReceiver();
		registerReceiver(mUpdateTaskListReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUpdateTaskListReceiver);
	}

	/**
	 * Acts on the first task whose id matches detailtaskId: a non-empty onlinePreview opens the
	 * web preview, an empty one opens the detail screen with id, ok, requestType and the bundle,
	 * and a null one opens nothing.
	 */
	public void gotoDetail(Bundle bundle) {
		for (TaskBean task : mTaskList) {
			if (task.id.equalsIgnoreCase(detailtaskId)) {
				if(task.onlinePreview!=null){
				if (!task.onlinePreview.equalsIgnoreCase("")) {//若onlinePreview有值，则直接跳转到预览界面
					Intent intent = new Intent(TaskListActivity.this,
							TaskDetailWebViewActivity.class);
					intent.putExtra("onlinePreview", task.onlinePreview);
					startActivity(intent);
				} else {
					Intent intent = new Intent(TaskListActivity.this,
							TaskDetalActivity.class);
					intent.putExtra("id", detailtaskId);
					intent.putExtra("ok", detailtaskok);
					intent.putExtra("type",
							getIntent().getStringExtra("requestType"));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				}
				break;
			}
		}

	}

	/**
	 * Posts the tapped task's id and ok, then uses the response's publicStatus to decide where the
	 * user goes.
	 */
	class DetailTask extends AsyncTask<String, String, Boolean> {

		DetailTaskOut out;

		@Override
		protected Boolean doInBackground(String... params) {

			Map<String, String> param = new HashMap<String, String>();

			param.put("id", params[0]);
			param.put("ok", params[1]);

			out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_TASKDETAIL),
					JSON.toJSONString(param), DetailTaskOut.class,
					TaskListActivity.this);

			// Always true, so onPostExecute detects a failed request only by out being null.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {
				if (out == null) {
					showToastShort(R.string.network_error);
				} else if ("1".equalsIgnoreCase(out.result)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskDetail", out.data);
					// A null or blank publicStatus leads to no navigation and no message.
					String publicState = out.data.publicStatus != null ? out.data.publicStatus.trim() : null;
					if (publicState != null && !"".equalsIgnoreCase(publicState)) {

						// 0 stores auth "0" and 1 stores "3", both showing the alert; 2 stores "2"
						// and 3 to 12 store "1", all opening the detail. Other numbers do nothing,
						// and a non-numeric value makes parseInt throw NumberFormatException.
						switch (Integer.parseInt(publicState)) {
						case 0:
							SPManage.setUserAuth(TaskListActivity.this, "0");

							showDialog(position, out.data.alertMsg);

							break;

						case 1:
							SPManage.setUserAuth(TaskListActivity.this, "3");
							
							showDialog(position, out.data.alertMsg);

							break;

						case 2:
							
							SPManage.setUserAuth(TaskListActivity.this, "2");
							gotoDetail(bundle);
							break;

						case 3:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;

						case 4:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;

						case 5:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;

						case 6:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;

						case 7:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;

						case 8:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;
						case 9:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;
						case 10:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;
						case 11:
						
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;
						case 12:
							
							SPManage.setUserAuth(TaskListActivity.this, "1");
							gotoDetail(bundle);
							break;
						default:
							break;
						}
					}
				} else {
					showToastShort(R.string.net_error);
				}

			}
		}
	}

	/**
	 * Shows the server's alert text with OK and cancel buttons; OK opens CheckActivity with the
	 * dept of the row at index.
	 */
	private void showDialog(final int index, String alertMsg) {

		String[] otherBtn = { getString(R.string.cancel) };

		PSAlertView.showAlertView(this, getString(R.string.scan_dialog_tip),
				alertMsg, getString(R.string.ok),
				new PSAlertView.OnAlertViewClickListener() {

					@Override
					public void OnAlertViewClick() {
						
						Intent intent = new Intent();
						intent.setClass(TaskListActivity.this,
								CheckActivity.class);
						intent.putExtra("dept", mTaskList.get(index).dept);
						startActivity(intent);
					}
				}, otherBtn, null, true).show();

	}

	public class TaskItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTaskList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTaskList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call but replaced by the stored tag when a recycled
			// view is reused.
			ViewHolder mViewHolder = new ViewHolder();

			if (convertView == null) {
				convertView = TaskListActivity.this.getLayoutInflater()
						.inflate(R.layout.tasklist_item, null);
				mViewHolder.title = (TextView) convertView
						.findViewById(R.id.tasklist_item_title);
				mViewHolder.lanauage = (TextView) convertView
						.findViewById(R.id.tasklist_item_lanauage);
				mViewHolder.price = (TextView) convertView
						.findViewById(R.id.tasklist_item_price);
				mViewHolder.dotFlag = (ImageView) convertView
						.findViewById(R.id.tasklist_item_dotflag);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.title.setText(mTaskList.get(position).name);
			mViewHolder.lanauage.setText(mTaskList.get(position).srcLanName
					+ "--" + mTaskList.get(position).targetLanName);
			mViewHolder.price.setText(mTaskList.get(position).price);
			mViewHolder.dotFlag.setVisibility(View.INVISIBLE);

			// An empty ok leaves the flag hidden; -1 shows the send icon, 0 shows the flag icon,
			// and any other number hides it. A non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			if (!"".equals(mTaskList.get(position).ok)) {

				switch (Integer.valueOf(mTaskList.get(position).ok)) {
				case -1:
					mViewHolder.dotFlag.setVisibility(View.VISIBLE);
					mViewHolder.dotFlag
							.setBackgroundResource(R.drawable.send_ico);
					break;
				case 0:
					mViewHolder.dotFlag.setVisibility(View.VISIBLE);
					mViewHolder.dotFlag
							.setBackgroundResource(R.drawable.flag);
					break;
				case 1:
					mViewHolder.dotFlag.setVisibility(View.INVISIBLE);
					break;
				default:
					mViewHolder.dotFlag.setVisibility(View.INVISIBLE);
					break;
				}
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView title;
		TextView lanauage;
		TextView price;
		ImageView dotFlag;
	}

	/**
	 * Fetches one page of up to 10 tasks starting at mintStart and appends it, or replaces the
	 * list when mintStart is 0.
	 */
	class TaskList extends AsyncTask<String, String, Boolean> {

		private TaskListOut out;
		private boolean showDialog = true;
		
		/**
		 * Decides in onPostExecute whether the result is written to the task cache.
		 */
		private int taskType = TASK_TYPE_FIRST_LOAD;

		public static final int TASK_TYPE_FIRST_LOAD = 0;
		public static final int TASK_TYPE_REFRESH = 1;
		public static final int TASK_TYPE_LOAD_MORE = 2;

		public TaskList(boolean showDialog, int taskType) {
			this.showDialog = showDialog;
			this.taskType = taskType;

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// With no more pages, the request is skipped and true is returned, so onPostExecute
			// shows the no-more toast instead of an error.
			if (!isNoMoreMsg) {
				// The lookup lists must load first; if any fails, false is returned and the
				// net_error toast is shown.
				if (!getValue()) {
					return false;
				}
				Map<String, String> param = new HashMap<String, String>();
				param.put(ValidateUtils.Http_start, String.valueOf(mintStart));
				// Page size 10, which must match the >= 10 check that advances mintStart.
				param.put(ValidateUtils.Http_end, 10 + "");
				param.put(ValidateUtils.Http_requestType,
						getIntent().getStringExtra("requestType"));

				out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCHTASK),
						JSON.toJSONString(param), TaskListOut.class,
						TaskListActivity.this);
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (mLVTaskList.isRefreshing()) {
				mLVTaskList.onRefreshComplete();
			}
			if (!result) {
				showToastShort(R.string.net_error);
			} else {
				if (isNoMoreMsg) {
					showToastShort(R.string.no_more_msg);

				} else if (out != null && "1".equalsIgnoreCase(out.result)) {

					if (out.data != null && out.data.list != null) {
						// Offset 0 means a first page, so the old rows are dropped before the new
						// ones are added.
						if (mintStart == 0) {
							mTaskList.clear();
						}
						mTaskList.addAll(out.data.list);
						// 缓存首次加载和刷新的结果
						if ((taskType == TASK_TYPE_REFRESH  || taskType == TASK_TYPE_FIRST_LOAD )
								&& "0".equalsIgnoreCase(getIntent().getStringExtra(
										"requestType"))) {
							SPManage.setTaskCache(TaskListActivity.this,
									JSON.toJSONString(out));
						}
						if (mTaskListAdapter == null) {
							mTaskListAdapter = new TaskItemAdapter();
							mLVTaskList.setAdapter(mTaskListAdapter);
						} else {
							mTaskListAdapter.notifyDataSetChanged();
						}

						// E.g. at mintStart 0, a page of 10 moves the offset to 10, while a page
						// of 7 sets isNoMoreMsg and leaves the offset at 0.
						if (out.data.list.size() >= 10) {
							mintStart += 10;
						} else {
							isNoMoreMsg = true;
						}
					}
				} else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}

	/**
	 * Called from doInBackground, so it blocks on each request. It fetches each of the three
	 * lookup lists only while it is null in application; the first failure returns false, and
	 * lists loaded before it stay set.
	 */
	public Boolean getValue() {
		if (application.typeLanguageList == null) {

			LanguageOut languageOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGE), "",
					LanguageOut.class, TaskListActivity.this);
			if (languageOut != null && languageOut.data != null) {
				application.typeLanguageList = languageOut.data.list;
			} else {
				return false;
			}

		}

		if (application.industryList == null) {

			IndustryOut industryOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_INDUSTRY), "", IndustryOut.class,
					TaskListActivity.this);
			if (industryOut != null && industryOut.data != null) {
				application.industryList = industryOut.data.list;
			} else {
				return false;
			}
		}

		if (application.docTypeList == null) {

			DocTypeOut docTypeOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_DOCTYPE), "",
					DocTypeOut.class, TaskListActivity.this);
			if (docTypeOut != null && docTypeOut.data != null) {
				application.docTypeList = docTypeOut.data.list;
			} else {
				return false;
			}
		}

		return true;
	}

	private boolean isQuit = false;
	Timer timer = new Timer();

	@Override
	public void onBackPressed() {
		// The first press sets the flag and schedules its reset after 2000 ms; a second press
		// inside that window finishes the activity and ends the process.
		if (!isQuit) {
			isQuit = true;
			Toast.makeText(this, R.string.quit_app, Toast.LENGTH_SHORT).show();
			TimerTask task = null;
			task = new TimerTask() {
				@Override
				public void run() {
					isQuit = false;
				}
			};
			timer.schedule(task, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	class UpdateTaskListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Resetting the offset here makes the following refresh replace the list with the
			// first page.
			if (intent.getAction().equalsIgnoreCase(UPDATETASKLIST)) {
				mintStart = 0;
			}
			isNoMoreMsg = false;
			new TaskList(true, TaskList.TASK_TYPE_REFRESH).execute("");
		}

	}

}
