/*
 * Shows a paged pull-to-refresh list of job entries fetched with isaward set to 1, and opens the
 * tapped entry's detail page in JobsItemWebViewActivity. onCreateView wires up the list and starts
 * LoadJobTask. That task reads the shared start offset and isNoMoreMsg flag, posts a request for
 * 10 items, and on the main thread appends the reply to mAlGetGold for GetGoldListAdapter. Pull
 * down resets the offset to 0, and pull up fetches the next 10. The fragment is built through
 * newInstance so its title argument exists when onCreate reads it.
 */
package com.dorraria.ykcs.ui.treasure;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.JobListOut;
import com.dorraria.ykcs.http.apibean.JobsBean;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.ui.job.JobsItemWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetGoldFragment extends BaseFragment{
	
	public static final String TAG_TITLE = "com.dorraria.ykcs.ui.treasure.GetGoldFragment.tag_title";
	/**当前listview*/
	private PullToRefreshListView mLv_GetGold = null;
	/**解决listview数据填充类*/
	private GetGoldListAdapter mGetGoldListAdapter = null;
	/**集合，包含要填充的数据*/
	private ArrayList<JobsBean> mAlGetGold = new ArrayList<JobsBean>();
	/**联网从第几条开始*/
	private int start = 0;
	/**是否全部加载完成*/
	private boolean isNoMoreMsg = false;
	
	/**
	 * 获得自身实例对象
	 * @param title
	 * @return
	 */
	public static final GetGoldFragment newInstance(String title){
		GetGoldFragment ggf = new GetGoldFragment();
		Bundle bdl = new Bundle(2);
		bdl.putString(TAG_TITLE, title);
		ggf.setArguments(bdl);
		return ggf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are set only by newInstance and are kept when the system recreates the
		// fragment; constructing it directly leaves them null.
		mTitle = getArguments().getString(TAG_TITLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.getgoldfragment, null);
		
		//实例化
		mLv_GetGold = (PullToRefreshListView) view.findViewById(R.id.lv_getgoldfragment);
		/**
		 * 编写listview点击事件，
		 */
		mLv_GetGold.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
				Intent intent = new Intent(mActivity, JobsItemWebViewActivity.class);
				// The click position counts one leading row ahead of the data, so position - 1 is
				// the index into mAlGetGold; position 1 opens the first job.
				intent.putExtra("id", mAlGetGold.get(position - 1).id);
				intent.putExtra("detailUrl", mAlGetGold.get(position - 1).detailUrl);
				intent.putExtra("shareInfo", mAlGetGold.get(position - 1).shareInfo);
				intent.putExtra("shareUrl", mAlGetGold.get(position - 1).shareUrl);
				startActivity(intent);
				
			}
			
		});
		mLv_GetGold.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull down resets to offset 0 and clears the end flag, so doInBackground sends a
				// request again.
				start = 0;
				isNoMoreMsg = false;
				new LoadJobTask(false).execute("");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull up uses the offset advanced by the last full page; once isNoMoreMsg is set,
				// no request is sent and only the toast appears.
				new LoadJobTask(false).execute("");
			}
			
		});
		//调用联网数据方法
		new LoadJobTask(true).execute("");
		return view;
	}
	
	/**
	 * 解决listview数据填充类
	 */
	public class GetGoldListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mAlGetGold.size();
		}

		@Override
		public JobsBean getItem(int position) {
			return mAlGetGold.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when the list has none to reuse, and the
			// child lookups below run against whichever view is reused.
			if(convertView == null){
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.getgold_item, null);
			}
			
			JobsBean data = getItem(position);
			ImageView image = ViewHolders.get(convertView, R.id.getgold_item_image);
			TextView createTime = ViewHolders.get(convertView, R.id.getgold_item_createtime);
			TextView apply = ViewHolders.get(convertView, R.id.getgold_item_apply);
			TextView dept = ViewHolders.get(convertView, R.id.getgold_item_dept);
			TextView title = ViewHolders.get(convertView, R.id.getgold_item_title);
			
			Utils.setAfinalBitmap(mActivity, data.picUrl, image,
					R.drawable.multiple_default, ImageView.ScaleType.CENTER_CROP);
			createTime.setText(data.createDate);
			// The applied marker shows only for the value "1", ignoring case; any other value,
			// null included, hides it.
			if("1".equalsIgnoreCase(data.applied)){
				apply.setVisibility(View.VISIBLE);
			}else{
				apply.setVisibility(View.GONE);
			}
			dept.setText(data.name);
			// Nature and post are joined and cut to 15 characters plus "..." before position is
			// appended, so only the first part is limited. For example, a 4-character nature, four
			// spaces and a 15-character post give 23 characters, trimmed to 15 and then followed
			// by "...".
			String titleStr = data.nature+"    "+ToDBC(data.post);
			if(titleStr.length() > 15){
				titleStr = titleStr.substring(0,15)+"...";
			}
			titleStr = titleStr+"    "+ToDBC(data.position);
			title.setText(titleStr);
			
			return convertView;
		}
		
		/**
		 * Converts full-width characters to half-width. The ideographic space 12288 becomes an
		 * ASCII space, and each char from 65281 to 65374 is shifted down by 65248 onto ASCII 33 to
		 * 126, so full-width 'Ａ' (65313) becomes 'A' (65). Other characters are left unchanged,
		 * and input must not be null.
		 */
		public String ToDBC(String input) {
            char[] c = input.toCharArray();
            for (int i = 0; i< c.length; i++) {
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                    continue;
                }if (c[i]> 65280&& c[i]< 65375)
                   c[i] = (char) (c[i] - 65248);
                }
            String str = new String(c);
            return str;
     }
		
	}
	
	/**
	 * 联网下载
	 */
	class LoadJobTask extends AsyncTask<String, String, Boolean>{
		private boolean showDialog;
		private JobListOut jobListOut;
		
		public LoadJobTask(boolean showDialog){
			this.showDialog = showDialog;
		}
		
		@Override
		protected void onPreExecute() {
			if (showDialog)
				DialogUtils.create(mActivity);
		};
		
		@Override
		protected Boolean doInBackground(String... arg0) {
			// Once the end flag is set, no request is made and jobListOut stays null;
			// onPostExecute checks the flag first and only shows the no-more toast.
			if (!isNoMoreMsg) {
				Map<String, String> param = new HashMap<String, String>();
				// start is a numeric offset in steps of 10, sent as a string alongside a page size
				// of 10.
				param.put("start", start+"");
				param.put("end", "10");
				param.put("isaward", "1");
				jobListOut = HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_JOBLIST),
						JSON.toJSONString(param), JobListOut.class,
						mActivity);
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog)
				DialogUtils.dismiss();
			if(!result){
				showToastShort(R.string.net_error);
			}else{
				if (mLv_GetGold.isRefreshing()) {
					mLv_GetGold.onRefreshComplete();
				}
				if(isNoMoreMsg){
					showToastShort(R.string.no_more_msg);
				} else if (jobListOut == null
						|| !"1".equalsIgnoreCase(jobListOut.result)
						|| jobListOut.data == null || jobListOut.data.list == null) {
					showToastShort(R.string.net_error);
				} else {
					// Offset 0 marks a first page, so the list is cleared before the reply is
					// added.
					if (start == 0) {
						mAlGetGold.clear();
					}
					mAlGetGold.addAll(jobListOut.data.list);
					// The adapter is created on the first successful reply; later replies only
					// notify it that the list changed.
					if(mGetGoldListAdapter == null){
						mGetGoldListAdapter = new GetGoldListAdapter();
						mLv_GetGold.setAdapter(mGetGoldListAdapter);
					}else{
						mGetGoldListAdapter.notifyDataSetChanged();
					}
					// A full page advances the offset by 10, e.g. 0 to 10 to 20; a shorter page
					// sets isNoMoreMsg so later pull-ups skip the request.
					if (jobListOut.data.list.size() >= 10) {
						start += 10;
					} else {
						isNoMoreMsg = true;
					}
				}
			}
		}
	}

}
