/*
 * Shows the user's system messages in a pull-to-refresh list, loading them ten at a time and
 * letting a long press delete one. LoadMsgTask posts the paging offset mintStart to the
 * message-list endpoint and appends its reply to msgList or replaces it. DeleteMsgTask posts one
 * id and removes the matching entry. Both refresh the same MsgAdapter, which reads msgList
 * directly. mintStart and isNoMoreMsg are the shared paging state: a pull down resets both, a full
 * page advances the offset, a short page sets the flag, and a deletion pulls the offset back by
 * one.
 */
package com.dorraria.ykcs.activity.mymsg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DeleteMsgOut;
import com.dorraria.ykcs.http.apibean.MsgBean;
import com.dorraria.ykcs.http.apibean.MsgOut;
import com.dorraria.ykcs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SysMsgActivity extends BaseActivity {
	private PullToRefreshListView msgListView = null;
	private MsgAdapter personMsgAdapter = null;
	private ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
	/**
	 * Offset sent as "start" in the next load; it counts messages already fetched and is not a
	 * page number.
	 */
	private int mintStart = 0;
	/**
	 * Set once a page comes back with fewer than ten messages; while it holds, loads skip the
	 * request and only show the no-more toast, until a pull down clears it.
	 */
	private boolean isNoMoreMsg = false;
	/**
	 * Index into msgList, not a list position, of the most recently long-pressed message.
	 */
	private int delItemPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg_listview);

		msgListView = (PullToRefreshListView) this
				.findViewById(R.id.mymsg_listview_list);
		// The field's listener type takes View as its type argument, so it is passed as the raw
		// type to fit the setter.
		msgListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) onRefreshListener2);
		msgListView
				.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// the list has a header row, so list positions are shifted by one
						delItemPosition = position - 1;
						MsgBean data = msgList.get(delItemPosition);
						// The id is captured in a final local so the dialog's button can hand it
						// to DeleteMsgTask, which then finds the entry by id rather than by this
						// index.
						final String id1 = data.getId();
						String context= data.getContent();
						new AlertDialog.Builder(SysMsgActivity.this)
								.setTitle(context)
								.setMessage(
										getString(R.string.mymsg_delDialog_msg))
								.setPositiveButton(getString(R.string.mymsg_delDialog_yes),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												new DeleteMsgTask()
														.execute(id1);
											}
										}).setNegativeButton(getString(R.string.mymsg_delDialog_no), null).show();
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
		// Only the first load shows the blocking progress dialog; pull loads rely on the list's
		// own refresh indicator.
		new LoadMsgTask(true).execute("");
	}

	private PullToRefreshBase.OnRefreshListener2<View> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// Resetting the offset makes the reply replace msgList instead of appending to it, and
			// clearing the flag lets the request go out again.
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadMsgTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Loads from the current offset; if the last page was short, no request is made and
			// the no-more toast appears.
			new LoadMsgTask(false).execute("");

		}
	};

	class MsgHolder {
		TextView tvTitle;
		TextView tvTime;
	}

	/**
	 * Reads msgList directly, so additions and removals show up once notifyDataSetChanged runs.
	 */
	public class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public MsgBean getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgHolder holder;
			// A recycled row already carries its MsgHolder as its tag, so the two text views are
			// looked up only when a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.mymsg_listview_item, null);
				holder = new MsgHolder();
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.mymsg_listview_item_title);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.mymsg_listview_item_time);
				convertView.setTag(holder);
			} else {
				holder = (MsgHolder) convertView.getTag();
			}
			MsgBean data = getItem(position);
			holder.tvTitle.setText(data.getContent());
			holder.tvTime.setText(data.getCreateDate());
			return convertView;
		}

	}

	/**
	 * The String parameter is ignored; showDialog decides whether the progress dialog wraps the
	 * request.
	 */
	class LoadMsgTask extends AsyncTask<String, String, Boolean> {
		private MsgOut msgOut;
		private boolean showDialog = true;

		public LoadMsgTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(SysMsgActivity.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if (!isNoMoreMsg) {
				Map<String, String> param = new HashMap<String, String>();
				// "end" is fixed at 10, which matches the full-page check in onPostExecute.
				param.put("start", mintStart + "");
				param.put("end", 10 + "");
				param.put("msgtype", "1");
				msgOut = HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_MSGLIST),
						JSON.toJSONString(param), MsgOut.class,
						SysMsgActivity.this);
			}
			// The returned flag is not read; success is judged from msgOut after the task
			// finishes.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (showDialog) {
				DialogUtils.dismiss();
			}
			// Ends the pull indicator whether or not the load succeeded.
			if (msgListView.isRefreshing()) {
				msgListView.onRefreshComplete();
			}
			// The flag only changes here on the UI thread, so if it is already set, doInBackground
			// skipped the request and msgOut is null.
			if (isNoMoreMsg) {
				showToastShort(R.string.no_more_msg);
			} else {
				// A missing reply or any result other than "1" is reported as a network error and
				// leaves msgList and the offset unchanged.
				if (msgOut != null && "1".equalsIgnoreCase(msgOut.result)) {
					// An offset of zero means a first load or a pull down, so the old rows are
					// dropped before the new page is added.
					if (mintStart == 0)
						msgList.clear();
					msgList.addAll(msgOut.data.list);
					// The adapter is created on the first successful load; later loads only notify
					// it.
					if (personMsgAdapter == null) {
						personMsgAdapter = new MsgAdapter();
						msgListView.setAdapter(personMsgAdapter);
					} else {
						personMsgAdapter.notifyDataSetChanged();
					}
					// Example: a page of 10 moves the offset from 0 to 10; a following page of 4
					// sets isNoMoreMsg, so the next pull up sends nothing.
					if (msgOut.data.list.size() >= 10) {
						mintStart += 10;
					} else {
						isNoMoreMsg = true;
					}
				} else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}

	class DeleteMsgTask extends AsyncTask<String, String, Boolean> {
		private DeleteMsgOut delMsgOut;
		private String delId;

		@Override
		protected void onPreExecute() {

			DialogUtils.create(SysMsgActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Kept for onPostExecute, which runs on the UI thread and matches the entry to remove
			// by this id.
			delId = params[0];
			Map<String, String> param = new HashMap<String, String>();
			param.put("id", params[0]);
			delMsgOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_DELMSG),
					JSON.toJSONString(param), DeleteMsgOut.class,
					SysMsgActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (msgListView.isRefreshing()) {
				msgListView.onRefreshComplete();
			}
			if (delMsgOut != null && "1".equalsIgnoreCase(delMsgOut.result)) {
				// The deleted message is found by its id, and the next page's offset drops by one.
				for (int i = 0; i < msgList.size(); i++) {
					// Example: with 20 messages loaded and mintStart at 20, deleting one leaves 19
					// rows and mintStart 19, so the next page request starts right after the rows
					// still shown.
					if (delId != null && delId.equals(msgList.get(i).getId())) {
						msgList.remove(i);
						if (mintStart > 0) {
							mintStart--;
						}
						break;
					}
				}
				// Any reply other than "1" keeps the row and shows a network error.
				personMsgAdapter.notifyDataSetChanged();
				showToastShort(R.string.delete_complete);
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}

}
