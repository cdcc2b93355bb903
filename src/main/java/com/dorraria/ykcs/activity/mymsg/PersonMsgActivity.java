/*
 * A pull-to-refresh list of personal messages (msgtype "2"), loaded in pages of 10 through
 * LoadMsgTask. Shared state ties the tasks together: msgList holds the rows, mintStart is the
 * offset of the next page and isNoMoreMsg marks the end. Pull-down resets both and reloads from
 * offset 0; pull-up fetches the next page. Tapping a row that has a click id opens
 * GetMoneyActivity with a URL built from it. A long press asks for confirmation, then
 * DeleteMsgTask deletes the message by id. On success the row is removed and the offset is moved
 * back one.
 */
package com.dorraria.ykcs.activity.mymsg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class PersonMsgActivity extends BaseActivity {

	private PullToRefreshListView msgListView = null;
	private MsgAdapter personMsgAdapter = null;
	/**
	 * Backs MsgAdapter directly; it is replaced only when a page at offset 0 succeeds and is
	 * otherwise appended to.
	 */
	private ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
	/**
	 * Offset sent as "start"; it grows by 10 for each full page and drops by one for each
	 * successful delete.
	 */
	private int mintStart = 0;
	/**
	 * Once true, loads send no request and only show the "no more" toast until a pull-down clears
	 * it.
	 */
	private boolean isNoMoreMsg = false;

	/**
	 * Set at long-press to the list index of the most recently long-pressed item.
	 */
	private int delItemPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg_listview);
		msgListView = (PullToRefreshListView) findViewById(R.id.mymsg_listview_list);
		msgListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) onRefreshListener2);
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The code treats list position 1 as msgList index 0, so positions are shifted
				// down by one before indexing.
				MsgBean msg = msgList.get(arg2 - 1);
				// A null or empty click id makes the tap do nothing.
				if (msg.getClickId() == null
						|| "".equalsIgnoreCase(msg.getClickId())) {
					return;
				} else {
					Intent intent = new Intent();
					intent.setClass(PersonMsgActivity.this,
							GetMoneyActivity.class);
					intent.putExtra("url", Conf.Url.partneturl
							+ msg.getClickId());
					startActivity(intent);
				}
			}
		});
		// The long-press listener goes on the inner list view from getRefreshableView rather than
		// on the pull-to-refresh wrapper.
		msgListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				delItemPosition = arg2 - 1;
				final MsgBean msg = msgList.get(delItemPosition);
				// The delete is keyed by this id, not by position, so it targets the pressed
				// message even if the list changes before the user confirms.
				final String id = msg.getId();

				final String context = msg.getContent();
				// dialog参数设置
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PersonMsgActivity.this);
				builder.setTitle(context);
				builder.setMessage(getString(R.string.mymsg_delDialog_msg));

				builder.setPositiveButton(
						getString(R.string.mymsg_delDialog_yes),
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new DeleteMsgTask().execute(id);
							}
						});
				// A null listener means "no" just closes the dialog.
				builder.setNegativeButton(getString(R.string.mymsg_delDialog_no),
						null);
				builder.show();
				// Returning true consumes the long-press so the item click does not also fire.
				return true;
			}
		});
		// Only this first load shows the progress dialog; refresh loads rely on the pull
		// indicator.
		new LoadMsgTask(true).execute("");
	}

	private PullToRefreshBase.OnRefreshListener2<View> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// With mintStart at 0, a successful reply clears msgList before adding, so the list is
			// rebuilt from the first page.
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadMsgTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Uses the current offset; after the last page this only shows the "no more" toast.
			new LoadMsgTask(false).execute("");
		}

	};

	class LoadMsgTask extends AsyncTask<String, String, Boolean> {
		private MsgOut msgOut;
		private boolean showDialog = true;

		public LoadMsgTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog)
				DialogUtils.create(PersonMsgActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// At the end of the list no request is made and msgOut stays null; onPostExecute
			// checks the flag first, so no error toast appears.
			if (!isNoMoreMsg) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("start", mintStart + "");
				// "end" is always "10", and onPostExecute treats 10 as the full page size.
				param.put("end", "10");
				param.put("msgtype", "2");
				msgOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MSGLIST),
						JSON.toJSONString(param), MsgOut.class,
						PersonMsgActivity.this);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog)
				DialogUtils.dismiss();
			// Stops the pull indicator whether or not the load succeeded.
			if (msgListView.isRefreshing())
				msgListView.onRefreshComplete();
			if (isNoMoreMsg) {
				showToastShort(R.string.no_more_msg);
			} else if (msgOut != null
					&& "1".equalsIgnoreCase(msgOut.result)) {
				if (mintStart == 0)
					msgList.clear();
				// Expects data and data.list to be present whenever result is "1".
				msgList.addAll(msgOut.data.list);
				if (personMsgAdapter == null) {
					personMsgAdapter = new MsgAdapter();
					msgListView.setAdapter(personMsgAdapter);
				} else {
					personMsgAdapter.notifyDataSetChanged();
				}
				// Example: start 0 returns 10 rows, so mintStart becomes 10; the next call returns
				// 4 rows, so isNoMoreMsg is set and mintStart stays at 10.
				if (msgOut.data.list.size() >= 10) {
					mintStart += 10;
				} else
					isNoMoreMsg = true;
			} else
				showToastShort(R.string.net_error);
		}

	}

	class DeleteMsgTask extends AsyncTask<String, String, Boolean> {
		private DeleteMsgOut delMsgOut;
		private String delId;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(PersonMsgActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Kept so onPostExecute knows which row to remove.
			delId = params[0];
			Map<String, String> param = new HashMap<String, String>();
			param.put("id", params[0]);
			delMsgOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_DELMSG),
					JSON.toJSONString(param), DeleteMsgOut.class,
					PersonMsgActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (msgListView.isRefreshing())
				msgListView.onRefreshComplete();
			if (delMsgOut != null
					&& "1".equalsIgnoreCase(delMsgOut.result)) {
				// Removes only the first row with a matching id.
				for (int i = 0; i < msgList.size(); i++) {
					if (delId != null && delId.equals(msgList.get(i).getId())) {
						msgList.remove(i);
						// Moves the offset back because the server-side list shifts up by one.
						// Example: mintStart 10 becomes 9, so the next page starts at the row that
						// was at index 10 before the delete.
						if (mintStart > 0) {
							mintStart--;
						}
						break;
					}
				}
				personMsgAdapter.notifyDataSetChanged();
				showToastShort(R.string.delete_complete);
			} else
				showToastShort(R.string.net_error);
		}

	}

	/**
	 * Reads msgList live, so rows change only after notifyDataSetChanged or setAdapter.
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
			// Uses the position as the id, so ids are not stable across deletes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgHolder holder = null;
			// Recycled rows reuse the holder stored in the view tag, so findViewById runs only
			// when a row is first inflated.
			if (null == convertView) {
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
			MsgBean msg = getItem(position);
			holder.tvTitle.setText(msg.getContent());
			holder.tvTime.setText(msg.getCreateDate());
			return convertView;
		}
	}

	class MsgHolder {
		TextView tvTitle;
		TextView tvTime;
	}

}
