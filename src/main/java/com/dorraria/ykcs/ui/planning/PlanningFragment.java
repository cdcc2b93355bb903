/*
 * Shows a list of planning items loaded from the server in pages of ten, and opens an item's
 * detail page in PlanningItemWebViewActivity when the item is tapped. onCreateView resets the
 * paging state and starts a LoadPlanningTask that shows the loading overlay. Pulling down resets
 * the paging state and reloads from the start; pulling up loads the next page. Each task posts the
 * current offset in the background, then on the UI thread appends the returned items to
 * mAlPlanning, which the adapter reads directly, and moves the offset forward. A page with fewer
 * than ten items sets isNoMoreMsg, and after that a pull-up sends no request and only shows a "no
 * more" toast.
 */
package com.dorraria.ykcs.ui.planning;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.PlanningBean;
import com.dorraria.ykcs.http.apibean.PlanningOut;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanningFragment extends BaseFragment
{
	private PullToRefreshListView mLvPlanning = null;
	private ArrayList<PlanningBean> mAlPlanning = new ArrayList<PlanningBean>();
	private PlanningListAdapter mPlanningListAdapter = null;
	private RelativeLayout mRrly_Load = null;
	
	/**
	 * Offset sent as "start" with the next request. It grows by 10 after each full page and is
	 * reset to 0 on create and on pull-down.
	 */
	private int mintStart;
	/**
	 * Set once a page comes back with fewer than ten items. While it is true, doInBackground sends
	 * no request and returns true.
	 */
	private boolean isNoMoreMsg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.planningfragment, null);
		mRrly_Load = (RelativeLayout)view.findViewById(R.id.rrly_planningfragment_load);
		mLvPlanning = (PullToRefreshListView)view.findViewById(R.id.lv_planning_list);
		mLvPlanning.getRefreshableView().setSelector(android.R.color.transparent);
		mLvPlanning.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the pull-to-refresh header takes position 0
				PlanningBean planningBean = mAlPlanning.get(position-1);
				Intent webViewIntent = new Intent(mActivity, PlanningItemWebViewActivity.class);
				webViewIntent.putExtra("detailUrl", planningBean.detailUrl);
				startActivity(webViewIntent);							
			}
		});
		// The cast is needed because the listener field is typed on View rather than on the list
		// view type.
		mLvPlanning.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) onRefreshListener2);
		mintStart = 0;
		isNoMoreMsg = false;
		// The view is newly inflated here, so the first successful load must build an adapter and
		// attach it to this list view.
		mPlanningListAdapter = null;
		new LoadPlanningTask(true).execute("");
		return view;
	}

	class LoadPlanningTask extends AsyncTask<String, String, Boolean>
	{
		private boolean showDialog;
		private PlanningOut mPlanningOut;
		
		public LoadPlanningTask(boolean isShowDialog)
		{
			showDialog = isShowDialog;
		}

		@Override
		protected void onPreExecute()
		{
			if(showDialog)
			{
				mRrly_Load.setVisibility(View.VISIBLE);		
			}
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// When isNoMoreMsg is set, no request is sent and true is returned, so onPostExecute
			// shows the no_more_msg toast instead of changing the list.
			if(!isNoMoreMsg)
			{
				Map<String, String> param = new HashMap<String, String>();
				param.put("start", new StringBuilder().append(mintStart).toString());
				param.put("end", "10");
				// The request body is the JSON map, for example {"start":"20","end":"10"} on the
				// third page. A null reply counts as a network failure.
				mPlanningOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_PLANNINGLIST), JSON.toJSONString(param), PlanningOut.class, mActivity);
				if(mPlanningOut==null)
				{
					return false;
				}				
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// All UI work is skipped when mActivity is null.
			if(mActivity!=null)
			{
				mRrly_Load.setVisibility(View.GONE);
				// Ends the pull animation so the list can be pulled again.
				if(mLvPlanning.isRefreshing())
				{
					mLvPlanning.onRefreshComplete();
				}
				if(!result)
				{
					showToastShort(R.string.net_error);
				}
				else
				{
					if(isNoMoreMsg)
					{
						showToastShort(R.string.no_more_msg);
					}
					else
					{
						// A reply is used only if its result is "1" (case ignored) and it has a
						// non-null infoList. Any other reply gets the net_error toast.
						if(mPlanningOut!=null&&mPlanningOut.data!=null&&"1".equalsIgnoreCase(mPlanningOut.result)&&mPlanningOut.data.infoList!=null)
						{
							// Offset 0 means the first page, so it replaces the old rows; later
							// pages are appended.
							if(mintStart==0)
							{
								mAlPlanning.clear();
							}
							mAlPlanning.addAll(mPlanningOut.data.infoList);
							if(mPlanningListAdapter==null)
							{
								mPlanningListAdapter = new PlanningListAdapter(mAlPlanning);
								mLvPlanning.setAdapter(mPlanningListAdapter);
							}
							else
							{
								mPlanningListAdapter.notifyDataSetChanged();
							}							
							// Example: a full page of 10 moves mintStart from 0 to 10. A page of
							// 7, or an empty page, sets isNoMoreMsg instead. If the last page is
							// exactly 10 items, the next request returns fewer and sets the flag
							// then.
							if(mPlanningOut.data.infoList.size()>=10)
							{
								mintStart += 10;
							}
							else
							{
								isNoMoreMsg = true;
							}
						}
						else
						{
							showToastShort(R.string.net_error);
						}
					}
				}
			}
		}

	}
	
	/**
	 * Shows each PlanningBean as its picture and title. It reuses convertView when one is passed
	 * in and looks up the child views through ViewHolders.
	 */
	public class PlanningListAdapter extends JBaseAdapter<PlanningBean>{

		public PlanningListAdapter(List<PlanningBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView==null)
			{
				// Inflates a new row only when there is no recycled view to reuse.
				convertView = mActivity.getLayoutInflater().inflate(R.layout.planninglist_item, null);
			}
			PlanningBean bean = (PlanningBean)getItem(position);
			ImageView nIvPic = (ImageView)ViewHolders.get(convertView, R.id.iv_planninglist_pic);
			TextView nTvTitle = (TextView)ViewHolders.get(convertView, R.id.tv_planninglist_title);
			// Loads picUrl into the image with morenimgmax as the placeholder, stretched to fill
			// the view.
			Utils.setAfinalBitmap(mActivity, bean.picUrl, nIvPic, R.drawable.morenimgmax, ImageView.ScaleType.FIT_XY);
			nTvTitle.setText(bean.title);
			return convertView;
		}
		
	}
	
	/**
	 * Both pull directions run a task without the overlay. Only pull-down resets the offset and
	 * the end-of-list flag first.
	 */
	private PullToRefreshBase.OnRefreshListener2<View> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>()
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView)
		{
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadPlanningTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView)
		{
			new LoadPlanningTask(false).execute("");
		}
	};
}
