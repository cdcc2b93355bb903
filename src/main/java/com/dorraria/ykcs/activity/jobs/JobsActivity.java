/*
 * Shows a paged list of jobs and lets the user narrow it with a filtered search. The full listing
 * and the search results are kept in two separate lists with their own offsets. mIsSeach picks
 * which one new requests fill, and mAl_ShownList points at whichever list the adapter currently
 * displays. DoNetJobs and DoNetSeachJobs send requests, and handler passes each reply to
 * ParseJobsResult. ParseJobsResult appends the page, rebuilds the adapter, and then either
 * advances the offset or sets mIsLoad to mark the end. Search criteria arrive from
 * SeachPopupWindow in onActivityResult; pulling down reloads from the first page and pulling up
 * loads the next one.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.adapter.JobsListAdapter;
import com.android.data.JobsData;
import com.android.http.impl.LoginHttpImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsActivity extends BaseActivity {

	private PullToRefreshListView mLv_JobsList = null;
	private JobsListAdapter mAdapter_JobsList = null;
	/**
	 * Full listing; emptied only when a reply for offset 0 arrives, so a refresh replaces the
	 * items instead of duplicating them.
	 */
	private ArrayList<JobsData> mAl_JobsList = null;
	/**
	 * Search results, kept apart so that clearing a search can show the full list again without a
	 * new request.
	 */
	private ArrayList<JobsData> mAl_SeachJobsList = null;
	/**
	 * Item clicks and sharing index into this list, so it must be reassigned wherever the adapter
	 * changes.
	 */
	private ArrayList<JobsData> mAl_ShownList = null;
	private RelativeLayout mRrlySeachTJ;
	private TextView mTvSheachTJ;
	/**
	 * Offset of the next full-list page, advanced by 10 per full page.
	 */
	private int mintStart;
	private int mintSeachStart;
	/**
	 * Filter ids from the search screen; every search request sends them, including later pages.
	 */
	private String mStrIndustryID;
	private String mStrRawLagID;
	private String mStrGoalLagID;
	/**
	 * Set once a page returns fewer than 10 items; pull-up then only posts message 1 ("no more")
	 * instead of requesting.
	 */
	private boolean mIsLoad;
	private boolean mIsSeach;// 是是否是查询时加载的更多
	public int mShareIndex = -1;// 长按列表记录
	/**
	 * Holds the full list's end flag while a search is active, so the clear-search button can
	 * restore it.
	 */
	private boolean mIsTempLoad;
	String resumetype;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobsactivity);
		new BaseActivity.UserStat(this,Conf.ClassName.JOBS_MODEL).execute("");
		StatService.trackCustomEvent(this, getString(R.string.mta_jobskey),
				getString(R.string.menu_jobs));
		Init();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	private void Init() {
		mRrlySeachTJ = (RelativeLayout) findViewById(R.id.rrly_jobsactivity_seachtj);
		mTvSheachTJ = (TextView) findViewById(R.id.tv_jobsactivity_seachtj);

		ImageButton nIbDelete = (ImageButton) findViewById(R.id.ib_jobsactivity_delete);
		// Clears the search: shows the full list in a new adapter without a network call, hides
		// the criteria bar and restores the saved end flag. If the full list never loaded, only
		// the flags change.
		nIbDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mAl_JobsList != null) {
					mAdapter_JobsList = new JobsListAdapter(JobsActivity.this,
							mAl_JobsList);
					mAl_ShownList = mAl_JobsList;
					mLv_JobsList.setAdapter(mAdapter_JobsList);
				}
				mRrlySeachTJ.setVisibility(View.GONE);
				mIsSeach = false;
				mIsLoad = mIsTempLoad;
			}
		});

		ImageButton nIbSeach = (ImageButton) findViewById(R.id.ib_jobsactivity_seach);
		nIbSeach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(JobsActivity.this,
						SeachPopupWindow.class);
				// Request code 100; onActivityResult reads the chosen criteria from the result.
				startActivityForResult(intent, 100);
			}
		});
		ImageButton nIbBack = (ImageButton) findViewById(R.id.ib_jobsactivity_back);
		nIbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JobsActivity.this.finish();
			}
		});
		ImageButton nIbAnnex = (ImageButton) findViewById(R.id.ib_jobsactivity_annex);
		nIbAnnex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JobsActivity.this,
						BusinessResumeActivity.class);
				// A CUSTOMER must log in first and an UNBIND_3P user must bind first; on
				// RESULT_OK, onActivityResult then opens BusinessResumeActivity. TRANSLATOR and
				// BIND_3P users go straight there.
				UserType useType = getUserType();
				if (useType == UserType.CUSTOMER) {
					Intent loginintent = new Intent(JobsActivity.this,
							LoginActivity.class);
					startActivityForResult(loginintent, TO_LOGIN);
				} else if (useType == UserType.TRANSLATOR) {
					startActivity(intent);
				} else if (useType == UserType.UNBIND_3P) {
					Intent loginintent = new Intent(JobsActivity.this,
							RegisterBindActivity.class);
					startActivityForResult(loginintent, TO_REGSTERBIND);
				} else if (useType == UserType.BIND_3P) {
					startActivity(intent);
				}
			}
		});
		mLv_JobsList = (PullToRefreshListView) findViewById(R.id.lv_jobsactivity_list);
		mLv_JobsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				RefreshView();
				// the list currently shown in the adapter
				ArrayList<JobsData> shownList = mAl_ShownList;
				// Positions count the pull-to-refresh header row, so 1 is subtracted: the first
				// job at position 1 is index 0.
				String id = shownList.get(arg2 - 1).getId();
				Intent intent = new Intent(JobsActivity.this,
						JobsItemActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("shareInfo", shownList.get(arg2 - 1)
						.getShareInfo());
				intent.putExtra("shareUrl", shownList.get(arg2 - 1)
						.getShareUrl());
				// Request 200; a result with "islist" true reloads the active list from its first
				// page.
				startActivityForResult(intent, 200);
			}
		});
		mLv_JobsList
				.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Stores the zero-based index of the long-pressed row and redraws the
						// list.
						mShareIndex = arg2 - 1;
						mAdapter_JobsList.notifyDataSetChanged();
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
		mLv_JobsList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						//下拉
						mIsLoad = false;
						// Resets the offset of the active mode to 0 and reloads without a dialog;
						// ParseJobsResult clears the old items when it sees offset 0.
						if (mIsSeach) {
							mintSeachStart = 0;
							DoNetSeachJobs(false);
						} else {
							mintStart =0;
							DoNetJobs(false);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// At the end of the list the handler is told to stop the refresh animation
						// and show a toast; otherwise the next page of the active mode is
						// requested.
						if (mIsLoad) {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} else if (mIsSeach) {
							DoNetSeachJobs(false);
						} else {
							DoNetJobs(false);
						}
					}

				});
		// The first load shows a progress dialog; refreshes do not.
		DoNetJobs(true);
	}
	
	@Override
	protected void onRestart() {
		// Reloads "resumetype" from the private "DB" preferences each time the activity restarts.
		SharedPreferences settings = getSharedPreferences("DB", MODE_PRIVATE);   
		resumetype= settings.getString("resumetype", "");
		
		super.onRestart();
	}
	public void RefreshView() {
		// Clears the long-press selection and redraws.
		mShareIndex = -1;
		mAdapter_JobsList.notifyDataSetChanged();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press only clears a long-press selection; the activity finishes only
			// when nothing is selected.
			if (mShareIndex > -1) {
				RefreshView();
			} else {
				finish();
			}
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Requests the page starting at mintStart. "end" is always sent as 10, which matches the
	 * 10-item step ParseJobsResult uses to advance the offset.
	 */
	private void DoNetJobs(boolean isDialog) {
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start,
				String.valueOf(mintStart)));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end,"10"));
		
		LoginHttpImpl.doNet(0,Conf.GetUrLPath(Conf.Url.HTTPURL_JOBLIST),
				LoginHttpImpl.createInfo_JSONObject(parmslist), JobsActivity.this,
				handler,isDialog);
	}

	/**
	 * Same paging as DoNetJobs, plus the three filter ids chosen on the search screen.
	 */
	private void DoNetSeachJobs(boolean isDialog) {
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_industry,
				mStrIndustryID));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_srcLan,
				mStrRawLagID));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_targetlan,
				mStrGoalLagID));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start,
				String.valueOf(mintSeachStart)));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end, "10"));
		LoginHttpImpl.doNet(0,Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCHJOB),
				LoginHttpImpl.createInfo_JSONObject(parmslist), JobsActivity.this,
				handler, isDialog);
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message first stops any running refresh and dismisses the progress dialog.
			if (mLv_JobsList.isRefreshing())
				mLv_JobsList.onRefreshComplete();
			DialogUtils.dismiss();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				// Cases 0 and 2 are parsed the same way. ParseJobsResult files the reply by the
				// mode current when it arrives (mIsSeach), not by message code.
				ParseJobsResult(result);
				break;
			case 1:
				mLv_JobsList.onRefreshComplete();
				Toast.makeText(JobsActivity.this, R.string.jzmost,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				String seachresult = (String) msg.obj;
				ParseJobsResult(seachresult);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(JobsActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			// Share outcomes arrive here because showShare passes this handler to Utils.showShare.
			case Utils.SHARE_COMPLETE:
				Toast.makeText(JobsActivity.this, R.string.share_completed,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_CANCEL:
				Toast.makeText(JobsActivity.this, R.string.share_canceled,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_ERROR:
				Toast.makeText(JobsActivity.this, R.string.share_failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Builds the target list on first use and empties it when a reply for offset 0 arrives, then
	 * appends the items parsed from data.list. A reply with result other than "1" shows a toast,
	 * while a JSONException is only logged.
	 */
	private void ParseJobsResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (object.optString("result").equals("1")) {
				if (mIsSeach) {
					if (mAl_SeachJobsList == null) {
						mAl_SeachJobsList = new ArrayList<JobsData>();
					} else {
						if (mintSeachStart == 0&& mAl_SeachJobsList.size() > 0) {
							mAl_SeachJobsList.clear();
						}
					}
					String strarraylist= object.getJSONObject("data").getJSONArray("list").toString();
					ArrayList<JobsData> mlist = (ArrayList<JobsData>) JSON
							.parseArray(strarraylist,JobsData.class);
					mAl_SeachJobsList.addAll(mlist);
					mAdapter_JobsList = new JobsListAdapter(this,
							mAl_SeachJobsList);
					mLv_JobsList.setAdapter(mAdapter_JobsList);
					mAl_ShownList = mAl_SeachJobsList;
					// A full page moves the offset on by 10; a short page marks the end instead.
					// For example, 10 items at offset 0 set the offset to 10; a following page of
					// 4 leaves it at 10 and sets mIsLoad.
					if (mlist.size() >= 10)
						mintSeachStart = mintSeachStart + 10;
					else
						mIsLoad = true;
				} else {
					if (mAl_JobsList == null) {
						mAl_JobsList = new ArrayList<JobsData>();
					} else {
						if (mintStart == 0&& mAl_JobsList.size() > 0) {
							mAl_JobsList.clear();
						}
					}
					String strarraylist= object.getJSONObject("data").getJSONArray("list").toString();
					ArrayList<JobsData> mlist = (ArrayList<JobsData>) JSON.parseArray(strarraylist,JobsData.class);
					mAl_JobsList.addAll(mlist);
					mAdapter_JobsList = new JobsListAdapter(this,mAl_JobsList);
					mAl_ShownList = mAl_JobsList;
					mLv_JobsList.setAdapter(mAdapter_JobsList);
					if (mlist.size() >= 10)
						mintStart = mintStart + 10;
					else
						mIsLoad = true;
				}
			} else {
				String strErrcode = object.optString("errcode");
				Toast.makeText(this, R.string.parse_error,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the share text and URL from the shown list at position and passes the handler for the
	 * SHARE_* replies; afterwards it clears the long-press selection.
	 */
	public void showShare(boolean silent, String platform, int position) {
		// Share data is read from the currently shown list at the given position.
		Utils.showShare(this, true, null,
				mAl_ShownList.get(position).getShareInfo(), mAl_ShownList.get(
						position).getShareUrl(), handler);
		RefreshView();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; the single-sign-on callback below also runs only in that
		// case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_LOGIN:
				Intent intent = new Intent(this, BusinessResumeActivity.class);
				startActivity(intent);
				break;
			case 200:
				if (data.getBooleanExtra("islist", false)) {
					mIsLoad = false;
					if (mIsSeach) {
						mintSeachStart = 0;
						DoNetSeachJobs(true);
					} else {
						mintStart = 0;
						DoNetJobs(true);
					}
				}
				break;
			case 100:
				// Builds the criteria label from the non-empty names joined by "|" in industry,
				// source, target order. For example, industry and target only give
				// "industry|target", and all three empty give an empty label. All three name
				// extras must be non-null.
				mStrIndustryID = data.getStringExtra("industry");
				mStrRawLagID = data.getStringExtra("rawlag");
				mStrGoalLagID = data.getStringExtra("goallag");
				String Industry = data.getStringExtra("industryname");
				String RawLag = data.getStringExtra("rawlagname");
				String GoalLag = data.getStringExtra("goallagname");
				StringBuffer sbSeachtj = new StringBuffer();
				if (Industry.length() > 0 && RawLag.length() > 0
						&& GoalLag.length() > 0) {
					sbSeachtj.append(Industry);
					sbSeachtj.append("|");
					sbSeachtj.append(RawLag);
					sbSeachtj.append("|");
					sbSeachtj.append(GoalLag);
				} else if (Industry.length() > 0 && RawLag.length() > 0
						&& GoalLag.length() == 0) {
					sbSeachtj.append(Industry);
					sbSeachtj.append("|");
					sbSeachtj.append(RawLag);
				} else if (Industry.length() > 0 && RawLag.length() == 0
						&& GoalLag.length() == 0) {
					sbSeachtj.append(Industry);
				} else if (Industry.length() == 0 && RawLag.length() > 0
						&& GoalLag.length() > 0) {
					sbSeachtj.append(RawLag);
					sbSeachtj.append("|");
					sbSeachtj.append(GoalLag);
				} else if (Industry.length() == 0 && RawLag.length() > 0
						&& GoalLag.length() == 0) {
					sbSeachtj.append(RawLag);
				} else if (Industry.length() == 0 && RawLag.length() == 0
						&& GoalLag.length() > 0) {
					sbSeachtj.append(GoalLag);
				} else if (Industry.length() > 0 && RawLag.length() == 0 && GoalLag.length() > 0) {
					sbSeachtj.append(Industry);
					sbSeachtj.append("|");
					sbSeachtj.append(GoalLag);
				} 
				// Saves the full list's end flag, then enters search mode at offset 0 before
				// sending the request, so its reply goes to the search list.
				mIsTempLoad=mIsLoad;
				mIsLoad = false;
				mTvSheachTJ.setText(sbSeachtj.toString());
				mintSeachStart = 0;			
				mIsSeach = true;
				mRrlySeachTJ.setVisibility(View.VISIBLE);
				DoNetSeachJobs(true);
				break;
			case TO_REGSTERBIND:
				Intent inten = new Intent(this, BusinessResumeActivity.class);
				startActivity(inten);
				break;
			}
			// Forwards the result to the single-sign-on handler when one is set on the
			// application.
			if(application.mSsoHandler != null){
				application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
