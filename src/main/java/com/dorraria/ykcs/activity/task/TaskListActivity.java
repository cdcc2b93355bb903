/*
 * Shows a paged list of tasks fetched from the server, with pull-down to reload from the start and
 * pull-up to load the next page, and routes a tapped task by the current user type. The TaskList
 * tasks and the adapter share mTaskList, while mintStart and isNoMoreMsg carry the paging state
 * from one load to the next. A tap stores position, detailtaskId and detailtaskok, which
 * DetailTask and showDialog read later. Depending on the user type, a tap opens login or
 * third-party binding, or fetches the task detail. The detail's publicStatus then decides between
 * a confirm dialog leading to CheckActivity and opening TaskDetalActivity.
 */
package com.dorraria.ykcs.activity.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.ui.task.CheckActivity;
import com.dorraria.ykcs.ui.task.TaskDetalActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DetailTaskOut;
import com.dorraria.ykcs.http.apibean.TaskBean;
import com.dorraria.ykcs.http.apibean.TaskListOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务列表
 * 
 * 
 */
public class TaskListActivity extends BaseActivity {
	
	/** 是否已经没有数据可加载了 */
	private boolean isNoMoreMsg = false;
	/**
	 * Offset of the next page to request: 0 for the first page, then raised by 10 after each full
	 * page.
	 */
	private int mintStart;
	private ArrayList<TaskBean> mTaskList = new ArrayList<TaskBean>();
	private PullToRefreshListView mLVTaskList = null;
	private TaskItemAdapter mTaskListAdapter = null;
	/**
	 * Id and ok flag of the last tapped task, kept so the DetailTask result can pass them on to
	 * the detail screen.
	 */
	private String detailtaskId;
	private String detailtaskok;
	/**
	 * Zero-based index into mTaskList of the last tapped task, read by showDialog's confirm
	 * button.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasklist);
		
		new UserStat(this, Conf.ClassName.TASK_MODEL).execute("");
		initRecordList();
		mintStart = 0;
		// The first load passes true so a blocking progress dialog shows, because no pull gesture
		// gives feedback yet.
		new TaskList(true).execute("");
	}

	private void initRecordList() {
		mLVTaskList = (PullToRefreshListView) this
				.findViewById(R.id.tasklist_list);
		mLVTaskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts paging at offset 0 and clears the end-of-data flag. The old
				// rows stay until the reply arrives, when onPostExecute clears them because
				// mintStart is 0.
				mintStart = 0;
				isNoMoreMsg = false;
				// Pull-driven loads pass false, since the pull header already shows progress.
				new TaskList(false).execute("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up leaves mintStart alone and relies on the previous successful load having
				// advanced it to the next page.
				new TaskList(false).execute("");
			}
		});
		
		mLVTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// The pull-to-refresh list counts its header row as index 0, so tapping the first
				// task gives index 1 and position 0 in mTaskList.
				position = index - 1;
				detailtaskId = mTaskList.get(position).id;
				detailtaskok = mTaskList.get(position).ok;
				// CUSTOMER goes to login and UNBIND_3P goes to binding, each awaiting a result.
				// TRANSLATOR and BIND_3P fetch the detail directly. Any other type does nothing.
				UserType useType = getUserType();
				if(useType == UserType.CUSTOMER){
					Intent loginintent = new Intent(TaskListActivity.this,LoginActivity.class);
					startActivityForResult(loginintent, TO_LOGIN);
				} else if(useType == UserType.TRANSLATOR){
					new DetailTask().execute(detailtaskId,detailtaskok);
				}else if(useType == UserType.UNBIND_3P){
					Intent loginintent = new Intent(TaskListActivity.this,RegisterBindActivity.class);
					startActivityForResult(loginintent, TO_REGSTERBIND);
				} else if(useType == UserType.BIND_3P){
					new DetailTask().execute(detailtaskId,detailtaskok);
				}
			}
		});
	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login or binding leaves the list as it is.
		if(resultCode != Activity.RESULT_OK){
			return;
		}
		// Returning from login (11) or third-party binding (13) reloads the list with the user's
		// new identity; mintStart is reset, so the list is reloaded from the first page.
		if(requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND){
			mintStart = 0;
			isNoMoreMsg = false;
			new TaskList(true).execute("");
		}
	}
	
	
	/**
	 * The position parameter hides the field of the same name. The confirm button passes that
	 * task's dept to CheckActivity and closes this screen, while the cancel button only dismisses
	 * the dialog.
	 */
	private void showDialog(final int position, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);

		builder.setPositiveButton(R.string.ok,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(TaskListActivity.this,CheckActivity.class);
				intent.putExtra("dept", mTaskList.get(position).dept);
				startActivity(intent);
				finish();
			}
		});

		builder.setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// When started with the ispush extra set to true, MainActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP before this screen finishes.
		if (getIntent().getBooleanExtra("ispush", false)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
	
	
	/**
	 * Posts the tapped task's id and ok flag as JSON to the task detail URL and acts on
	 * publicStatus from the reply.
	 */
	class DetailTask extends AsyncTask<String,String,Boolean>{
		DetailTaskOut out;
		@Override
		protected Boolean doInBackground(String... params) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("id", params[0]);
			map.put("ok", params[1]);
			out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_TASKDETAIL), JSON.toJSONString(map), DetailTaskOut.class, TaskListActivity.this);
			// Always returns true, so failure shows up only as a null out, reported as a network
			// error.
			return true;
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				if(out == null){
					showToastShort(R.string.network_error);
				} else if("1".equalsIgnoreCase(out.result)){
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskDetail", out.data);
					// A null, empty or all-space publicStatus skips the switch, so the tap has no
					// visible effect.
					String publicState = out.data.publicStatus == null ? null : out.data.publicStatus.trim();
					if(publicState != null && !"".equalsIgnoreCase(publicState)){
						// 0 stores auth "0" and 1 stores auth "3", and both show the server's
						// alertMsg in the confirm dialog. 2 stores "2", and 3 to 12 store "1".
						// Cases 2 to 12 each open TaskDetalActivity with id, ok, the requestType
						// extra as "type" and the detail bundle, then finish. Any other number
						// does nothing.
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
							Intent intentunbbd = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentunbbd.putExtra("id", detailtaskId);
							intentunbbd.putExtra("ok", detailtaskok);
	    					intentunbbd.putExtra("type", getIntent().getStringExtra("requestType"));
							intentunbbd.putExtras(bundle);
							startActivity(intentunbbd);
							finish();
							break;
						case 3:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentunbbding = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentunbbding.putExtra("id", detailtaskId);
							intentunbbding.putExtra("ok", detailtaskok);
	    					intentunbbding.putExtra("type", getIntent().getStringExtra("requestType"));
							intentunbbding.putExtras(bundle);
							startActivity(intentunbbding);
							finish();
							break;
						case 4:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentbbd = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentbbd.putExtra("id", detailtaskId);
							intentbbd.putExtra("ok", detailtaskok);
	    					intentbbd.putExtra("type", getIntent().getStringExtra("requestType"));
							intentbbd.putExtras(bundle);
							startActivity(intentbbd);
							finish();
							break;
						case 5:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentbbdja = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentbbdja.putExtra("id", detailtaskId);
							intentbbdja.putExtra("ok", detailtaskok);
	    					intentbbdja.putExtra("type", getIntent().getStringExtra("requestType"));
							intentbbdja.putExtras(bundle);
							startActivity(intentbbdja);
							finish();
							break;
						case 6:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentbbdjb = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentbbdjb.putExtra("id", detailtaskId);
							intentbbdjb.putExtra("ok", detailtaskok);
	    					intentbbdjb.putExtra("type", getIntent().getStringExtra("requestType"));
							intentbbdjb.putExtras(bundle);
							startActivity(intentbbdjb);
							finish();
							break;
						case 7:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentunbz = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentunbz.putExtra("id", detailtaskId);
							intentunbz.putExtra("ok", detailtaskok);
	    					intentunbz.putExtra("type", getIntent().getStringExtra("requestType"));
							intentunbz.putExtras(bundle);
							startActivity(intentunbz);
							finish();
							break;
						case 8:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentunba = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentunba.putExtra("id", detailtaskId);
							intentunba.putExtra("ok", detailtaskok);
	    					intentunba.putExtra("type", getIntent().getStringExtra("requestType"));
							intentunba.putExtras(bundle);
							startActivity(intentunba);
							finish();
							break;
						case 9:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentz = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentz.putExtra("id", detailtaskId);
							intentz.putExtra("ok", detailtaskok);
	    					intentz.putExtra("type", getIntent().getStringExtra("requestType"));
							intentz.putExtras(bundle);
							startActivity(intentz);
							finish();
							break;
						case 10:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentbz = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentbz.putExtra("id", detailtaskId);
							intentbz.putExtra("ok", detailtaskok);
	    					intentbz.putExtra("type", getIntent().getStringExtra("requestType"));
							intentbz.putExtras(bundle);
							startActivity(intentbz);
							finish();
							break;
						case 11:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentbuz = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentbuz.putExtra("id", detailtaskId);
							intentbuz.putExtra("ok", detailtaskok);
	    					intentbuz.putExtra("type", getIntent().getStringExtra("requestType"));
							intentbuz.putExtras(bundle);
							startActivity(intentbuz);
							finish();
							break;
						case 12:
							SPManage.setUserAuth(TaskListActivity.this, "1");
							Intent intentbuza = new Intent(TaskListActivity.this, TaskDetalActivity.class);
							intentbuza.putExtra("id", detailtaskId);
							intentbuza.putExtra("ok", detailtaskok);
	    					intentbuza.putExtra("type", getIntent().getStringExtra("requestType"));
							intentbuza.putExtras(bundle);
							startActivity(intentbuza);
							finish();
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
	 * 任务列表adapter
	 * 
	 * 
	 */
	public class TaskItemAdapter extends BaseAdapter {

		/**
		 * Binds each row to mTaskList directly, so the list must be changed only on the UI thread,
		 * followed by notifyDataSetChanged.
		 */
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
			// A fresh holder is built on every call but is replaced by the cached one when
			// convertView is recycled.
			ViewHolder mViewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tasklist_item, null);
				mViewHolder.title = (TextView) convertView.findViewById(R.id.tasklist_item_title);
				mViewHolder.lanauage = (TextView) convertView.findViewById(R.id.tasklist_item_lanauage);
				mViewHolder.price = (TextView) convertView.findViewById(R.id.tasklist_item_price);
				mViewHolder.dotFlag = (ImageView) convertView.findViewById(R.id.tasklist_item_dotflag);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			mViewHolder.title.setText(mTaskList.get(position).name);
			mViewHolder.lanauage.setText(mTaskList.get(position).srcLanName + "--" + mTaskList.get(position).targetLanName);
			mViewHolder.price.setText(mTaskList.get(position).price);
			// Hidden first because a recycled row may still show the icon from an earlier task. It
			// stays hidden when ok is empty.
			mViewHolder.dotFlag.setVisibility(View.INVISIBLE);
			
			if(!"".equals(mTaskList.get(position).ok)){
				// ok "-1" shows send_ico and "0" shows the flag icon. "1" or any other number
				// keeps the icon hidden.
				switch (Integer.valueOf(mTaskList.get(position).ok)) {
	                case -1:
	                    mViewHolder.dotFlag.setVisibility(View.VISIBLE);
	                    mViewHolder.dotFlag.setBackgroundResource(R.drawable.send_ico);
	                    break;
	                case 0:
	                    mViewHolder.dotFlag.setVisibility(View.VISIBLE);
	                    mViewHolder.dotFlag.setBackgroundResource(R.drawable.flag);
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
	
	/**
	 * Holds one row's child views, found once when the row is inflated and reused through the
	 * row's tag.
	 */
	static class ViewHolder {
		TextView title;
		ImageView dotFlag;
		TextView lanauage;
		TextView price;
	}
	
	
	/**
	 * Loads one page of tasks for the requestType given by the launching intent and merges it into
	 * mTaskList on the UI thread.
	 */
	class TaskList extends AsyncTask<String, String, Boolean> {
		private TaskListOut out;
		/**
		 * True only for loads not started by a pull gesture, which then show and dismiss the
		 * shared progress dialog.
		 */
		private boolean showDialog = true;

		public TaskList(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog)
				DialogUtils.create(TaskListActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			//语言、行业、文档类型列表
			if (!application.loadDictionaries(TaskListActivity.this)) {
				return false;
			}
						
			// Once the end of data is reached, no request is sent, out stays null and true is
			// returned, so onPostExecute shows the no-more-data toast.
			if(!isNoMoreMsg){
				Map<String, String> map = new HashMap<String, String>();
				// Sends the current offset under the start key and a fixed 10 under the end key,
				// which matches the page size used below.
				map.put(ValidateUtils.Http_start, String.valueOf(mintStart));
				map.put(ValidateUtils.Http_end, "10");
				map.put(ValidateUtils.Http_requestType, getIntent().getStringExtra("requestType"));
				out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCHTASK), JSON.toJSONString(map), TaskListOut.class,TaskListActivity.this);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog and the refresh animation are ended before any early return, so every
			// outcome stops the spinner.
			if (showDialog)
				DialogUtils.dismiss();
			if (mLVTaskList.isRefreshing()) {
				mLVTaskList.onRefreshComplete();
			}
			// A false result means a lookup list could not be fetched, so only an error toast is
			// shown.
			if (result == false) {
				showToastShort(R.string.net_error);
				return;
			}
			if(isNoMoreMsg){
				showToastShort(R.string.no_more_msg);
				return;
			}
			
			if (out == null || !"1".equalsIgnoreCase(out.result)) {
				showToastShort(R.string.net_error);
				return;
			}

			// A reply with null data or a null list changes neither the rows nor the paging state.
			if (out.data != null && out.data.list != null) {
				// Offset 0 means a fresh load, so earlier rows are dropped before the new page is
				// added.
				if (mintStart == 0) {//刷新
					mTaskList.clear();
				}
				mTaskList.addAll(out.data.list);//追加
				
				// The adapter is created and attached on the first successful load, and later
				// loads only notify it.
				if (mTaskListAdapter == null) {
					mTaskListAdapter = new TaskItemAdapter();
					mLVTaskList.setAdapter(mTaskListAdapter);
				} else {
					mTaskListAdapter.notifyDataSetChanged();
				}
				
				//不足一页则没有更多数据
				if(out.data.list.size() >= 10){
					mintStart += 10;
				}else{
					isNoMoreMsg = true;
				}
			}

		}

	}

}
