/*
 * Shows the user's personal messages in a pull-to-refresh list, loaded from the server ten at a
 * time. mintStart is the shared paging offset. Pull-down resets it to 0 and clears the no-more
 * flag, and each full page of ten moves it forward. A short page sets isNoMoreMsg, so later
 * pull-ups skip the request. Tapping a message with a clickId opens GetAwardActivity with its
 * reward and share data. A long press asks for confirmation, then deletes the message on the
 * server and afterwards from the local list.
 */
package com.dorraria.ykcs.ui.msg;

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
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DeleteMsgOut;
import com.dorraria.ykcs.http.apibean.MsgBean;
import com.dorraria.ykcs.http.apibean.MsgOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * 消息中心-个人消息
 */
public class PersonMsgActivity extends BaseActivity{
	private PullToRefreshListView msgListView = null;
	private MsgAdapter personMsgAdapter = null;
    /**
     * Backs the adapter; it is changed only in the tasks' onPostExecute, on the main thread.
     */
    private ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
    /**
     * Also sent as start; DeleteMsgTask lowers it by one so the next page does not skip a row.
     */
    private int mintStart = 0;				//=0，下拉更新，>0，上拉加载
	private boolean isNoMoreMsg = false;	//没有更多数据
	private int delItemPosition;			//需要删除的item的position
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg_listview);
		
		findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.titlebar_title_tv)).setText(R.string.menu_person_msg);
		
		msgListView = (PullToRefreshListView) findViewById(R.id.mymsg_listview_list);
		msgListView.setOnRefreshListener(onRefreshListener2);
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
				// Positions from this list run one ahead of msgList indices, so tapping position 3
				// reads msgList index 2.
				MsgBean bean = msgList.get(arg2-1);
				// A null or empty clickId means the tap does nothing.
				if(bean.clickId != null && !("").equalsIgnoreCase(bean.clickId)){
					Intent intent = new Intent();
					intent.setClass(PersonMsgActivity.this, GetAwardActivity.class);
					intent.putExtra(GetAwardActivity.KEY_RewardId, bean.clickId);
					intent.putExtra(GetAwardActivity.KEY_ShareInfo, bean.shareInfo);
					intent.putExtra(GetAwardActivity.KEY_ShareUrl, bean.shareUrl);
					startActivity(intent);
				}
			}
		});
		// Registered on the inner ListView, which reports the same offset positions.
		msgListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Kept in a field so DeleteMsgTask knows which row to remove; a second long press
				// before the delete finishes overwrites it.
				delItemPosition = arg2 -1;
				MsgBean bean = msgList.get(delItemPosition);
				final String id = bean.id;
				String context = bean.content;
				final String[] otherBt = {getString(R.string.mymsg_delDialog_no)};
				PSAlertView.showAlertView(PersonMsgActivity.this, context,
						getString(R.string.mymsg_delDialog_msg), getString(R.string.mymsg_delDialog_yes),
						new PSAlertView.OnAlertViewClickListener() {
							
							@Override
							public void OnAlertViewClick() {
								// The server deletes by message id; the local row is removed only
								// after a result of "1".
								new DeleteMsgTask().execute(id);
							}
						}, otherBt, null, true).show();
				// Returns true, so the event is consumed and no normal click follows the
				// long press.
				return true;
			}
		});
		
		// Only this first load shows the progress dialog; pulls rely on the list's own indicator.
		new LoadMsgTask(true).execute("");
	}
	
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {
	    //下拉更新
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<View> refreshView) {
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadMsgTask(false).execute("");
		}
		//上拉加载
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<View> refreshView) {
			// Pull-up keeps the current offset; after a short page, the task sends no request and
			// only shows the no-more toast.
			new LoadMsgTask(false).execute("");
		}
	};
	
	class DeleteMsgTask extends AsyncTask<String, String, Boolean>{
		private DeleteMsgOut delMsgOut;
		@Override
		protected void onPreExecute() {
			DialogUtils.create(PersonMsgActivity.this);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("id", params[0]);
			delMsgOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_DELMSG),
					JSON.toJSONString(param), DeleteMsgOut.class, PersonMsgActivity.this);
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			// Ends any pull indicator still running.
			if(msgListView.isRefreshing()) {
				msgListView.onRefreshComplete();
			}
			if(delMsgOut != null
					&& "1".equalsIgnoreCase(delMsgOut.result)){
				msgList.remove(delItemPosition);
				// Example: after two full pages mintStart is 20, and deleting one row makes it 19,
				// so the next request does not skip the item that moved up.
				if(mintStart > 0){
					mintStart--;
				}
				personMsgAdapter.notifyDataSetChanged();
				showToastShort(R.string.delete_complete);
			}else{
				showToastShort(R.string.net_error);
			}
		}
		
	}
	
	class LoadMsgTask extends AsyncTask<String, String, Boolean>{
		private MsgOut msgOut;
		private boolean showDialog = true;
		public LoadMsgTask(boolean showDialog){
			this.showDialog = showDialog;
		}
		@Override
		protected void onPreExecute() {
			if(showDialog){
				DialogUtils.create(PersonMsgActivity.this);
			}
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// With isNoMoreMsg set, no request is sent and msgOut stays null; onPostExecute checks
			// the flag before msgOut.
			if(!isNoMoreMsg){
				Map<String, String> param = new HashMap<String, String>();
				param.put("start", mintStart + "");
				// The value 10 matches the step and the full-page test in onPostExecute.
				param.put("end", "10");
				msgOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MSGLIST),
						JSON.toJSONString(param), MsgOut.class, PersonMsgActivity.this);
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(showDialog){
				DialogUtils.dismiss();
			}
			if(msgListView.isRefreshing()) {
				msgListView.onRefreshComplete();
			}
			if(isNoMoreMsg){
				showToastShort(R.string.no_more_msg);
				return;
			}
			
			if(msgOut != null
					&& "1".equalsIgnoreCase(msgOut.result)){
				// Offset 0 means a fresh load, so old rows are dropped before the new page is
				// added.
				if(mintStart == 0){
					//下拉更新
					msgList.clear();
				}
				msgList.addAll(msgOut.data.list);
				// The adapter is created and attached on the first success; later loads only
				// notify it.
				if(personMsgAdapter == null){
					personMsgAdapter = new MsgAdapter();
					msgListView.setAdapter(personMsgAdapter);
				}else{
					personMsgAdapter.notifyDataSetChanged();
				}
				
				// A page of 10 or more moves the offset, for example from 0 to 10. Fewer, for
				// example 7, marks the end, so pull-ups stop requesting until the next pull-down.
				if(msgOut.data.list.size()>=10){
					mintStart+=10;
				}else{
					isNoMoreMsg = true;
				}
			}else{
				showToastShort(R.string.net_error);
			}
		}
	}
	
    public class MsgAdapter extends BaseAdapter{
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
			// The position doubles as the id, so ids shift after a delete.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgHolder holder;
			// Rows are recycled: a new row gets a holder stored as its tag, and a reused row reads
			// that tag back.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.mymsg_listview_item, null);
				holder = new MsgHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.mymsg_listview_item_title);
				holder.tvTime = (TextView) convertView.findViewById(R.id.mymsg_listview_item_time);
				
				convertView.setTag(holder);
			}else{
				holder = (MsgHolder) convertView.getTag();
			}
			MsgBean bean = getItem(position);
			holder.tvTitle.setText(bean.content);
			holder.tvTime.setText(bean.createDate);
			return convertView;
		}
    }
    
	class MsgHolder {
		TextView tvTitle;
		TextView tvTime;
	}
}
