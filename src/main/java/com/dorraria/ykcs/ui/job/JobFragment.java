/*
 * Shows job postings in a pull-to-refresh list, loaded ten rows at a time from either the plain
 * job-list endpoint or a search endpoint. LoadJobTask posts start/end paging parameters off the
 * main thread, then appends the returned rows to jobsData, which JobsListAdapter renders. start
 * and isNoMoreMsg are shared paging state: the task advances them, and the first load, pull-down
 * and each new search reset them. Search filters come back through onActivityResult, which stores
 * them, builds a summary label and reloads from the first page. The resume button sends users to
 * login or binding first, and opens the resume page once that returns OK.
 */
package com.dorraria.ykcs.ui.job;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.JobListOut;
import com.dorraria.ykcs.http.apibean.JobsBean;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 职位列表
 * 
 */
public class JobFragment extends BaseFragment {
	private PullToRefreshListView jobsListView = null;
	private JobsListAdapter jobsListAdapter = null;
	/**
	 * Shared by the adapter and LoadJobTask; replaced only when a page requested with start 0
	 * arrives, otherwise new rows are appended.
	 */
	private ArrayList<JobsBean> jobsData = new ArrayList<JobsBean>();
	/**
	 * Offset sent as "start" for the next page; it grows by 10 after each full page, e.g. 0, 10,
	 * 20.
	 */
	private int start = 0;
	/**
	 * Set once a page returns fewer than 10 rows; while it is true, the task sends no request and
	 * only shows the no-more toast.
	 */
	private boolean isNoMoreMsg = false;
	/**
	 * Selects the search endpoint; each LoadJobTask copies this value when it is constructed.
	 */
	private boolean isSeach = false;
	/**
	 * Filter values from the search screen, sent only with search requests.
	 */
	private String languageId = "";
	private String workTypeId = "";
	private String translatorTypeId = "";
	private String workplace = "";
	private TextView searchResult;
	private RelativeLayout loadView = null;
	
	private static final int TO_SEARCHRESUME = 100;//跳转到搜索

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.job_fragment, null);
		loadView = (RelativeLayout) view.findViewById(R.id.job_listview_load);
		searchResult = (TextView) view.findViewById(R.id.job_listview_searchResult);
		//搜索按钮
		view.findViewById(R.id.job_listview_search_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SeachResumeActivity.class);
				startActivityForResult(intent, TO_SEARCHRESUME);
			}
		});
		
		//搜索框
		view.findViewById(R.id.job_listview_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SeachResumeActivity.class);
				startActivityForResult(intent, TO_SEARCHRESUME);
			}
		});
		
		//简历
		view.findViewById(R.id.job_listview_resume).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ResumeWebViewActivity.class);
				// CUSTOMER goes to login and UNBIND_3P to binding, both for result; TRANSLATOR and
				// BIND_3P open the resume directly; any other type does nothing.
				BaseActivity.UserType useType = getUserType();
				if (useType == BaseActivity.UserType.CUSTOMER) {
					// 未登录
					Intent loginintent = new Intent(mActivity, LoginActivity.class);
					startActivityForResult(loginintent, BaseActivity.TO_LOGIN);
				}else if (useType == BaseActivity.UserType.TRANSLATOR) {
					startActivity(intent);
				}else if (useType == BaseActivity.UserType.UNBIND_3P) {
					// 未绑定
					Intent loginintent = new Intent(mActivity, RegisterBindActivity.class);
					startActivityForResult(loginintent, BaseActivity.TO_REGSTERBIND);
				}else if (useType == BaseActivity.UserType.BIND_3P) {
					startActivity(intent);
				}
			}
		});
		
		jobsListView = (PullToRefreshListView) view
				.findViewById(R.id.job_listview);

		jobsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,
						JobsItemWebViewActivity.class);
				// The clicked position is one ahead of the jobsData index, so position 1 reads
				// element 0.
				intent.putExtra("Bean", JSON.toJSONString(jobsData.get(position - 1)));
				startActivity(intent);
			}
		});
		jobsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting paging makes onPostExecute clear the list and load from the first
				// page.
				start = 0;
				isNoMoreMsg = false;
				new LoadJobTask(false, isSeach).execute("");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page at the current offset, with no reset.
				new LoadJobTask(false, isSeach).execute("");
			}
		});

		isSeach = false;
		isNoMoreMsg = false;
		start = 0;
		// Only this first load shows the loading view instead of the list.
		new LoadJobTask(true, isSeach).execute("");
		return view;
	}

	public class JobsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return jobsData.size();
		}

		@Override
		public JobsBean getItem(int position) {
			return jobsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.job_item, null);
			}
			JobsBean data = getItem(position);
			ImageView image = ViewHolders.get(convertView,
					R.id.job_item_image);
			TextView createTime = ViewHolders.get(convertView,
					R.id.job_item_createtime);
			TextView apply = ViewHolders.get(convertView,
					R.id.job_item_apply);
			TextView dept = ViewHolders.get(convertView,
					R.id.job_item_dept);
			TextView title = ViewHolders.get(convertView,
					R.id.job_item_title);
			Utils.setAfinalBitmap(mActivity, data.picUrl, image,
					R.drawable.morenimgmin, ImageView.ScaleType.CENTER_CROP);
			createTime.setText(data.createDate);
			// The applied marker is shown only when applied equals "1", ignoring case.
			if ("1".equalsIgnoreCase(data.applied)) {
				apply.setVisibility(View.VISIBLE);
			} else {
				apply.setVisibility(View.GONE);
			}
			dept.setText(data.name);
			// Nature, four spaces and post are capped at 15 characters plus "..."; position is
			// appended after the cap, e.g. an 18-character prefix keeps its first 15 characters.
			String titleStr = data.nature + "    " + Utils.ToDB(data.post);
			if (titleStr.length() > 15) {
				titleStr = titleStr.substring(0, 15) + "...";
			}
			titleStr += "    " + Utils.ToDB(data.position);
			title.setText(titleStr);
			return convertView;
		}
	}

	class LoadJobTask extends AsyncTask<String, String, Boolean> {
		/**
		 * A copy taken at construction, so a later search does not change the endpoint of a task
		 * already queued.
		 */
		private boolean isSeach;
		private boolean showDialog;
		private JobListOut jobListOut;

		public LoadJobTask(boolean showDialog, boolean isSeach) {
			this.showDialog = showDialog;
			this.isSeach = isSeach;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				loadView.setVisibility(View.VISIBLE);
				jobsListView.setVisibility(View.GONE);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// With no more pages, jobListOut stays null and the post step shows only the no-more
			// toast.
			if (!isNoMoreMsg) {
				if (isSeach) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("workplace", workplace);
					param.put("language", languageId);
					param.put("workType", workTypeId);
					param.put("translatorType", translatorTypeId);
					param.put("start", start + "");
					// "end" is always 10, matching the page size used to advance start.
					param.put("end", "10");
					jobListOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCHJOB),
							JSON.toJSONString(param), JobListOut.class,
							mActivity);
				} else {
					Map<String, String> param = new HashMap<String, String>();
					param.put("start", start + "");
					param.put("end", "10");
					jobListOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_JOBLIST),
							JSON.toJSONString(param), JobListOut.class,
							mActivity);
				}
			}
			// Always true; failed or empty replies are detected in onPostExecute by checking
			// jobListOut.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Skips all UI work once the fragment has no activity.
			if (mActivity != null) {
				if (showDialog) {
					loadView.setVisibility(View.GONE);
					jobsListView.setVisibility(View.VISIBLE);
				}
				if (!result) {
					showToastShort(R.string.net_error);
				} else {
					// Stops the pull indicator before any toast or list update.
					if (jobsListView.isRefreshing()) {
						jobsListView.onRefreshComplete();
					}
					if (isNoMoreMsg) {
						showToastShort(R.string.no_more_msg);
					} else {
						if (jobListOut != null
								&& "1".equalsIgnoreCase(jobListOut.result)
								&& jobListOut.data != null
								&& jobListOut.data.list != null) {
							if (start == 0) {
								jobsData.clear();
							}
							// The old size becomes the scroll target, so after a 20-row list gains
							// a page the selection lands on row 20, the first new one.
							int lastPoint = jobsData.size();
							jobsData.addAll(jobListOut.data.list);
							if (jobsListAdapter == null) {
								jobsListAdapter = new JobsListAdapter();
							}
							jobsListView.setAdapter(jobsListAdapter);
							jobsListAdapter.notifyDataSetChanged();
							((ListView) jobsListView.getRefreshableView())
									.setSelection(lastPoint);
							// A full page advances the offset; a shorter page ends paging until
							// the next reset.
							if (jobListOut.data.list.size() >= 10) {
								start += 10;
							} else {
								isNoMoreMsg = true;
							}
						} else {
							showToastShort(R.string.net_error);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK are ignored, including the SSO forwarding below.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BaseActivity.TO_LOGIN:
				// 登录返回
				startActivity(new Intent(mActivity, ResumeWebViewActivity.class));
				break;
			case BaseActivity.TO_REGSTERBIND:
				// 绑定返回
				startActivity(new Intent(mActivity, ResumeWebViewActivity.class));
				break;
			case TO_SEARCHRESUME:
				// 工作地点
				workplace = data.getExtras().getString("workplace");
				// 语言 
				languageId = data.getExtras().getString("language");
				// 工作类型 
				workTypeId = data.getExtras().getString("workType");
				// 翻译类型 
				translatorTypeId = data.getExtras().getString("translatorType");
				String languageName = data.getExtras().getString("languageName");
				String workTypeName = data.getExtras().getString("workTypeName");
				String translatorTypeName = data.getExtras().getString("translatorTypeName");
				StringBuffer sbSeachtj = new StringBuffer();
				// Each non-empty value is prefixed with "|" and the first "|" is dropped, e.g.
				// workplace "A", empty language, work type "B" gives "|A|B" and then "A|B"; all
				// empty gives "".
				sbSeachtj.append(workplace.length() <= 0 ? "" : "|" + workplace);
				sbSeachtj.append(languageName.length() <= 0 ? "" : "|" + languageName);
				sbSeachtj.append(workTypeName.length() <= 0 ? "" : "|" + workTypeName);
				sbSeachtj.append(translatorTypeName.length() <= 0 ? "" : "|" + translatorTypeName);
				searchResult.setText(sbSeachtj.length() > 1 ? sbSeachtj.toString().substring(1) : "");
				// A new search restarts paging, switches to the search endpoint and shows the
				// loading view.
				isNoMoreMsg = false;
				start = 0;
				isSeach = true;
				new LoadJobTask(true, isSeach).execute("");
				break;
			default:
				break;
			}
			// After the switch, every OK result is also passed to the application's SSO handler
			// when one exists.
			MyApplication application = MyApplication.getInstance();
			if (application.mSsoHandler != null) {
	            application.mSsoHandler.authorizeCallBack(requestCode, 
	                      resultCode, data);
	        }
		}
	}

}
