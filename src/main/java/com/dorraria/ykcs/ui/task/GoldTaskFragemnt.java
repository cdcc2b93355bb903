/*
 * Shows a paged, pull-to-refresh list of bounty tasks, fetched ten at a time from the server and
 * filtered by a language picked from an action sheet. The fields mintStart, isNoMoreMsg and
 * mlanguages form the paging and filter state that LoadGoldNewsTask reads. Each full reload resets
 * mintStart to 0 and isNoMoreMsg to false before it starts. Tapping a row or its button checks the
 * user type: unlogged or unbound users go to login or bind with request code 11. Users with a
 * complete profile open the details screen, or grab the task through LoadRobTask. mGoldTaskBean
 * holds the task last acted on, and LoadReadTask and the post-login reload read it later. When a
 * first page is empty or fails, a header hint and a single placeholder bean are shown.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.ActionSheet;
import com.dorraria.ykcs.custom.widget.DialogActivity_First;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.GoldTaskBean;
import com.dorraria.ykcs.http.apibean.GoldTaskOut;
import com.dorraria.ykcs.http.apibean.RobTaskOut;
import com.dorraria.ykcs.http.apibean.TaskSeachBean;
import com.dorraria.ykcs.http.apibean.TaskSeachOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldTaskFragemnt extends BaseFragment implements View.OnClickListener,
		ActionSheet.MenuItemClickListener {

	private PullToRefreshListView mGoldTaskListView = null;

	/**
	 * The adapter is built on this same list instance, so clear/addAll followed by
	 * notifyDataSetChanged updates the display. While the empty hint is shown, it holds one
	 * placeholder bean whose fields are all null.
	 */
	private ArrayList<GoldTaskBean> mTaskList = new ArrayList<GoldTaskBean>();

	private GoldTaskListAdapter mGoldTaskListAdapter = null;

	// 加载的ProgressBar
	private RelativeLayout mRrly_Load = null;

	// 是否全部加载完成标志位
	private boolean isNoMoreMsg;

	// 查询开始字段
	private int mintStart;

	/**
	 * Inflated once and reused. It is added as a list header only while the empty hint is shown,
	 * and removed as soon as a non-empty page arrives.
	 */
	private View HeadView;
	private TextView mTvEmpty_Hint;

	// 赏金任务Bean
	private GoldTaskBean mGoldTaskBean;

	// 是否选择了全部语言
	private boolean isEmptyAllTask;

	// 关键字搜索
	private LinearLayout mSeachView;
	private TextView mTvLanguage;

	// 目前选择的语言
	private String mlanguages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.goldtaskfragment, null);

		// 这周排名
		TextView nTvRanking = (TextView) view
				.findViewById(R.id.tv_goldtask_ranking);
		nTvRanking.setOnClickListener(this);

		mRrly_Load = (RelativeLayout) view
				.findViewById(R.id.rrly_goldtaskfragment_load);
		mGoldTaskListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_goldtask_list);
		mGoldTaskListView.getRefreshableView().setSelector(
				android.R.color.transparent);
		mGoldTaskListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The ListView position counts a leading header row, so one is subtracted
						// to index mTaskList; a tap on position 1 reads element 0.
						clickItemAction(arg2 - 1, false);
					}
				});
		mGoldTaskListView.setOnRefreshListener(onRefreshListener2);
		// Start unfiltered from the first page. isEmptyAllTask true makes an empty result show the
		// "no tasks" hint rather than the "no match" hint.
		mintStart = 0;
		isNoMoreMsg = false;
		mGoldTaskListAdapter = null;
		mlanguages = "";
		isEmptyAllTask = true;

		// Inflated with no parent so it can be added and removed as a header repeatedly.
		HeadView = inflater.inflate(R.layout.task_empty_headview, null);
		mTvEmpty_Hint = (TextView) HeadView
				.findViewById(R.id.tv_taskemptyheadview_hint);
		mSeachView = (LinearLayout) view.findViewById(R.id.llyt_goldtask_seach);
		mSeachView.setOnClickListener(this);
		mTvLanguage = (TextView) view.findViewById(R.id.tv_goldtask_seachitem);
		// 查询任务
		new LoadGoldNewsTask(true, false).execute("");

		return view;
	}

	// 点击任务列表事件
	private void clickItemAction(int position, boolean isRabBtn) {
		// Stored before any branch because LoadReadTask and the isLogin reload after request 11
		// read this field, not a parameter.
		mGoldTaskBean = mTaskList.get(position);
		// Placeholder beans added by emptyHintShow have a null taskid, so taps on the empty hint
		// row do nothing.
		if (mGoldTaskBean.taskid == null) {
			return;
		}

		BaseActivity.UserType useType = getUserType();
		// Customers and unbound third-party users are sent to login or bind with request 11.
		// onActivityResult then reloads and reopens this task. Any other user type gets no action.
		if (useType == BaseActivity.UserType.CUSTOMER) {
			Intent loginintent = new Intent(mActivity, LoginActivity.class);
			startActivityForResult(loginintent, 11);
		} else if (useType == BaseActivity.UserType.UNBIND_3P) {
			Intent loginintent = new Intent(mActivity,
					RegisterBindActivity.class);
			startActivityForResult(loginintent, 11);
		} else if (useType == BaseActivity.UserType.TRANSLATOR
				|| useType == BaseActivity.UserType.BIND_3P) {
			// An incomplete profile opens a prompt activity and stops here.
			if (isCompleltePersonalMsg()) {
				// The grab button posts a grab request with a blocking dialog. A row tap instead
				// marks the task read if needed and opens its details. Request 1001 reloads the
				// list when the details screen returns.
				if (isRabBtn) {
					new LoadRobTask(true, true, mGoldTaskBean)
							.execute("");
				} else {
					if (!mGoldTaskBean.isread) {
						new LoadReadTask().execute("");
					}
					// 跳转到赏金任务详细页面
					Intent intent = new Intent(mActivity,
							GoldTaskDetailsActivity.class);
					intent.putExtra("isRobState", false);
					// The details screen receives the bean serialized as a JSON string under
					// "Bean".
					intent.putExtra("Bean", JSON.toJSONString(mGoldTaskBean));
					startActivityForResult(intent, 1001);
				}
			}
		}
	}

	// 检测个人昵称和母语，首选语言是否完善
	private boolean isCompleltePersonalMsg() {
		String nNickneam = getApplication().userInfoBean.nickName;
		String nMother_tongue = getApplication().userInfoBean.mother_tongue;
		String nFirst_language = getApplication().userInfoBean.first_language;
		// Null or empty in any one of the three profile fields counts as incomplete.
		if (nNickneam == null || nNickneam.length() <= 0
				|| nMother_tongue == null || nMother_tongue.length() <= 0
				|| nFirst_language == null || nFirst_language.length() <= 0) {
			Intent intent = new Intent(mActivity, DialogActivity_First.class);
			startActivity(intent);
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goldtask_ranking:{
			Intent intent = new Intent(mActivity, GoldTaskRankingActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.llyt_goldtask_seach:{
			// The language list is cached in a static field of TaskFragment. It is fetched on the
			// first tap here and reused on later taps.
			if (TaskFragment.mTaskSeachOut == null) {
				new TaskSeachListTask().execute("");
			} else {
				showActionSheet();
			}
		}
			
			break;
		}
	}

	/**
	 * Requires TaskFragment.mTaskSeachOut and its infoList to be set. Menu item indices equal
	 * infoList indices, which lets onItemClick index back into the same list.
	 */
	public void showActionSheet() {
		// 设定主题
		mActivity.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(mActivity);
		menuView.setCancelButtonTitle(getResources().getString(R.string.cancel));
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		List<String> nlist = new ArrayList<String>();
		for (int i = 0; i < TaskFragment.mTaskSeachOut.data.infoList.size(); i++) {
			nlist.add(TaskFragment.mTaskSeachOut.data.infoList.get(i).screen);
		}
		menuView.addItems(nlist);
		menuView.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition) {
		// Index 0 is the "all" entry that TaskSeachListTask inserts at the front. This flag only
		// chooses which empty-result hint is shown.
		if (itemPosition == 0) {
			isEmptyAllTask = true;
		} else {
			isEmptyAllTask = false;
		}
		// Scroll to the top and restart paging so the new filter loads from offset 0 instead of
		// appending to the old results.
		mGoldTaskListView.getRefreshableView().setSelection(0);
		mlanguages = TaskFragment.mTaskSeachOut.data.infoList.get(itemPosition).screenid;
		mTvLanguage.setText(TaskFragment.mTaskSeachOut.data.infoList
				.get(itemPosition).screen);
		mintStart = 0;
		isNoMoreMsg = false;
		// 查询任务
		new LoadGoldNewsTask(true, false).execute("");
	}

	// 下拉刷新
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down restarts from the first page. Pull-up keeps mintStart to fetch the next
			// page, and once isNoMoreMsg is set it only shows the "no more" toast.
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadGoldNewsTask(false, false).execute("");
		}

		// 上拉加载更多
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			new LoadGoldNewsTask(false, false).execute("");
		}
	};

	// 查询语言列表
	class TaskSeachListTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			// Shows a blocking dialog that onPostExecute dismisses on both success and failure.
			DialogUtils.create(mActivity);
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			TaskSeachOut nTaskSeachOut = (TaskSeachOut) HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_GETLANGUAGELIST), "",
					TaskSeachOut.class, mActivity);

			// A null response or missing list leaves the cache unset, so the next tap on the
			// search bar retries the request.
			if (nTaskSeachOut == null || nTaskSeachOut.data == null
					|| nTaskSeachOut.data.infoList == null) {
				return false;
			}
			TaskFragment.mTaskSeachOut = nTaskSeachOut;

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (result) {
				TaskSeachBean bean = new TaskSeachBean();
				bean.screenid = "";
				bean.screen = getResources()
						.getString(R.string.task_seachall);
				// The "all" entry is prepended on the UI thread after each successful fetch, so
				// menu index 0 always means unfiltered.
				TaskFragment.mTaskSeachOut.data.infoList.add(0, bean);
				showActionSheet();
			}
		}
	};

	// 查询赏金新闻任务
	class LoadGoldNewsTask extends AsyncTask<String, String, Boolean> {

		// 赏金列表Out
		private GoldTaskOut mGoldTaskOut;

		// 是否显示对话框
		private boolean showDialog;

		private boolean isLogin;

		/**
		 * isShowDialog shows the overlay spinner for initial and filter loads. nisLogin is true
		 * only for the reload after returning from login, which then reopens the task tapped
		 * before login.
		 */
		public LoadGoldNewsTask(boolean isShowDialog, boolean nisLogin) {
			showDialog = isShowDialog;
			isLogin = nisLogin;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				mRrly_Load.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// With isNoMoreMsg already set, no request is made. Returning true lets onPostExecute
			// show the "no more" toast.
			if (!isNoMoreMsg) {
				// Sends the current offset, a fixed page size of 10 under "end", and the language
				// filter.
				Map<String, String> param = new HashMap<String, String>();
				// 起始页
				param.put("start", mintStart + "");
				// 结束页
				param.put("end", "10");
				// 搜索语言
				param.put("languages", mlanguages);

				// 调用HttpCore post方法，将参数拼成json传入，返回解析好的GoldTaskOut实例
				mGoldTaskOut = (GoldTaskOut) HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_GETTASKLIST),
						JSON.toJSONString(param), GoldTaskOut.class, mActivity);

				// A null from HttpCore is treated as a network failure and shown as the error
				// hint.
				if (mGoldTaskOut == null) {
					return false;
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null activity means the fragment is detached, so no view is touched.
			if (mActivity == null) {
				return;
			}

			mRrly_Load.setVisibility(View.GONE);
			// Ends the pull gesture's refreshing state whether or not the load succeeded.
			if (mGoldTaskListView.isRefreshing()) {
				mGoldTaskListView.onRefreshComplete();
			}

			if (!result) {
				emptyHintShow(R.string.net_error);
			} else if (isNoMoreMsg) {
				// 没有更多赏金
				showToastShort(R.string.no_more_msg);
			} else {
				// 检测返回数据
				if (mGoldTaskOut != null && mGoldTaskOut.data != null
						&& "1".equalsIgnoreCase(mGoldTaskOut.result)
						&& mGoldTaskOut.data.infoList != null) {
					// Data has arrived, so the empty hint header is removed before the rows are
					// shown.
					if (mGoldTaskOut.data.infoList.size() > 0) {
						((ListView) mGoldTaskListView.getRefreshableView())
								.removeHeaderView(HeadView);

						// Offset 0 means a fresh load that replaces the list, including any
						// placeholder bean. A later offset appends the page.
						if (mintStart == 0) {
							mTaskList.clear();
						}
						mTaskList.addAll(mGoldTaskOut.data.infoList);
						// The adapter is created lazily with the first data or placeholder, then
						// reused.
						if (mGoldTaskListAdapter == null) {
							mGoldTaskListAdapter = new GoldTaskListAdapter(
									mTaskList);
							mGoldTaskListView.setAdapter(mGoldTaskListAdapter);
						} else {
							mGoldTaskListAdapter.notifyDataSetChanged();
						}
						// A full page advances the offset by 10: offset 0 returning 10 rows makes
						// the next pull-up request offset 10. Returning 7 rows sets isNoMoreMsg,
						// so the next pull-up skips the network.
						if (mGoldTaskOut.data.infoList.size() >= 10) {
							// 起始添加10
							mintStart += 10;
						} else {
							// 无更多数据
							isNoMoreMsg = true;
						}

						// 抢到稍纵即逝任务,弹出提示框(是否抢到该任务)
						if (mGoldTaskOut.data.expList != null
								&& mGoldTaskOut.data.expList.size() > 0) {
							// A non-empty expList offers only its first task in an alert. "Yes"
							// opens its details in grab state. The other button sends a give-up
							// request for it.
							String[] otherBtn = { getResources().getString(
									R.string.mymsg_delDialog_no) };
							PSAlertView.OnAlertViewClickListener onaler = new PSAlertView.OnAlertViewClickListener() {
								@Override
								public void OnAlertViewClick() {
									// isRob is false here, so LoadRobTask's onPostExecute shows
									// nothing for this request.
									new LoadRobTask(false, false,
											mGoldTaskOut.data.expList.get(0))
											.execute("");
								}
							};

							PSAlertView.OnAlertViewClickListener[] otherOnAlert = { onaler };
							PSAlertView
									.showAlertView(
											mActivity,
											getResources().getString(
													R.string.scan_dialog_tip),
											getResources().getString(
													R.string.task_exptask),
											getResources().getString(
													R.string.mymsg_delDialog_yes),
											new PSAlertView.OnAlertViewClickListener() {
												@Override
												public void OnAlertViewClick() {
													// 查看详情
													Intent intent = new Intent(
															mActivity,
															GoldTaskDetailsActivity.class);
													intent.putExtra(
															"isRobState", true);
													intent.putExtra(
															"Bean",
															JSON.toJSONString(mGoldTaskOut.data.expList
																	.get(0)));
													startActivityForResult(
															intent,
															1001);
												}
											}, otherBtn, otherOnAlert, false);
						} else {
							// Reached only when no expiring task was offered. After login it
							// reopens the task stored in mGoldTaskBean by clickItemAction.
							if (isLogin) {
								// 不是抢到任务之后,查看任务详情
								if (!mGoldTaskBean.isread) {
									new LoadReadTask().execute("");
								}
								// 跳转到赏金任务详细页面
								Intent intent = new Intent(mActivity,
										GoldTaskDetailsActivity.class);
								intent.putExtra("isRobState", false);
								intent.putExtra("Bean",
										JSON.toJSONString(mGoldTaskBean));
								startActivityForResult(intent,
										1001);
							}
						}

					} else if (mintStart > 0) {
						// 无更多数据
						isNoMoreMsg = true;
						// An empty page after earlier pages means the end of the list was reached.
						showToastShort(R.string.no_more_msg);
					} else if (isEmptyAllTask) {
						// 没有赏金任务
						emptyHintShow(R.string.task_emtpy_hint);
					} else {
						// Only a language filter was active, so a "no match" hint is shown instead
						// of "no tasks".
						emptyHintShow(R.string.task_queryemtpy_hint);
					}
				} else {
					// A response arrived, but its result was not "1" or its data or list was
					// missing.
					emptyHintShow(R.string.net_error);
				}
			}
		}
	}

	/**
	 * Binds one row per task. Placeholder beans with a null tasktype are hidden, while the header
	 * carries the empty hint.
	 */
	public class GoldTaskListAdapter extends JBaseAdapter<GoldTaskBean> {

		public GoldTaskListAdapter(List<GoldTaskBean> data) {
			super(data);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled and ViewHolders caches child lookups, so every style set below is
			// first reset to its default for each bind.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.goldtasklist_item, null);
			}

			final GoldTaskBean nBean = (GoldTaskBean) getItem(position);
			if (nBean.tasktype == null) {
				// 隐藏
				convertView.setVisibility(View.GONE);
			} else {

				// 显示
				convertView.setVisibility(View.VISIBLE);

				View nViewLine = ViewHolders.get(convertView, R.id.view_line);
				TextView nTvTime = (TextView) ViewHolders.get(convertView,
						R.id.tv_goldtasklistitem_time);
				ImageView nIvPir = (ImageView) ViewHolders.get(convertView,
						R.id.iv_goldtasklistitem_pir);
				TextView nTvQuestion = (TextView) ViewHolders.get(convertView,
						R.id.tv_goldtasklistitem_question);
				Button nBtnPick = (Button) ViewHolders.get(convertView,
						R.id.btn_goldtasklistitem_pick);
				TextView nTvAwardgold = (TextView) ViewHolders.get(convertView,
						R.id.tv_goldtasklistitem_awardgold);
				TextView nTvLanguagetype = (TextView) ViewHolders.get(
						convertView, R.id.tv_goldtasklistitem_languagetype);

				// 语音
				RelativeLayout nRrlyVoice = (RelativeLayout) ViewHolders.get(
						convertView, R.id.rrly_goldtasklistitem_voice);
				ImageView nIvVoice = (ImageView) ViewHolders.get(convertView,
						R.id.iv_goldtasklistitem_voice);
				ProgressBar nProgressBar = (ProgressBar) ViewHolders.get(
						convertView, R.id.pb_goldtasklistitem_sending);

				// 恢复初始状态
				nTvQuestion.setTextColor(Color.parseColor("#333333"));
				// Defaults for an untimed task. The timed branch below overrides the line colour,
				// time text, icon and button label.
				nViewLine.setBackgroundColor(Color.parseColor("#d2d2d2"));
				nTvTime.setText(R.string.task_without);

				// 恢复样式
				Drawable timewithout = getResources().getDrawable(
						R.drawable.goldtask_icon_lasttime);
				timewithout.setBounds(0, 0, timewithout.getMinimumWidth(),
						timewithout.getMinimumHeight());
				nTvTime.setCompoundDrawables(timewithout, null, null, null);
				nBtnPick.setText(R.string.task_gettask);

				// 判断类型
				if (nBean.tasktype.equalsIgnoreCase("1")) {
					// 有图
					nIvPir.setVisibility(View.VISIBLE);
					nTvQuestion.setVisibility(View.VISIBLE);
					nRrlyVoice.setVisibility(View.GONE);
					// tasktype "1" shows a picture plus the question, "2" shows text only, and any
					// other value shows the voice player.
					Utils.setAfinalBitmap(
							mActivity,
							nBean.picUrl.trim(),
							nIvPir,
							R.drawable.morenimgmin,
							android.widget.ImageView.ScaleType.CENTER_CROP);

					// 任务问题描述
					String question = new StringBuilder(getResources()
							.getString(R.string.task_wenkg)).append(
							nBean.question).toString();
					// A read question is grey. An unread one keeps the default colour, with only
					// its first character, from the task_wenkg prefix, turned green.
					if (nBean.isread) {
						// 已读状态
						nTvQuestion.setText(question);
						nTvQuestion.setTextColor(Color.parseColor("#999999"));
					} else {
						// 未读状态
						SpannableStringBuilder style = new SpannableStringBuilder(
								question);
						style.setSpan(new ForegroundColorSpan(Color
								.parseColor("#10ae6b")), 0, 1,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						nTvQuestion.setText(style);
					}
				} else if (nBean.tasktype.equalsIgnoreCase("2")) {
					// 文字
					nIvPir.setVisibility(View.GONE);
					nTvQuestion.setVisibility(View.VISIBLE);
					nRrlyVoice.setVisibility(View.GONE);
					nTvQuestion.setText(nBean.context);

					// An unread text task keeps the #333333 colour reset above.
					if (nBean.isread) {
						nTvQuestion.setTextColor(Color.parseColor("#999999"));
					}
				} else {
					// 语音

					nIvPir.setVisibility(View.GONE);
					nTvQuestion.setVisibility(View.GONE);
					nRrlyVoice.setVisibility(View.VISIBLE);

					nIvVoice.setOnClickListener(new TaskVoicePlayClickListener(
							nIvVoice, this, mActivity, nBean, nProgressBar));

					// Only the row whose taskid matches the tracked voice shows the animated icon,
					// and only while isPlaying is set. Every other row shows the static icon.
					if (TaskVoicePlayClickListener.LastVoicePath != null
							&& TaskVoicePlayClickListener.LastVoicePath
									.equals(nBean.taskid)
							) {
						if (TaskVoicePlayClickListener.isPlaying) {
							nIvVoice.setImageResource(R.anim.voice_from_icon);
							((AnimationDrawable) nIvVoice.getDrawable()).start();
						} else {
							nIvVoice.setImageResource(R.drawable.chatfrom_voice_playing);
						}
					} else {
						nIvVoice.setImageResource(R.drawable.chatfrom_voice_playing);
					}
				    
				}

				// A non-empty time marks a timed task. It gets the time icon, a green line, the
				// "rob" button label and the remaining time text.
				if (nBean.time != null && nBean.time.length() > 0) {
					nTvTime.setText(new StringBuilder(getResources()
							.getString(R.string.task_lasttime)).append(":")
							.append(nBean.time).toString());
					Drawable time = getResources().getDrawable(
							R.drawable.goldtask_icon_time);
					time.setBounds(0, 0, time.getMinimumWidth(),
							time.getMinimumHeight());
					nTvTime.setCompoundDrawables(time, null, null, null);
					nViewLine.setBackgroundColor(Color.parseColor("#89c997"));
					nBtnPick.setText(R.string.task_robtask);
				}
				nTvAwardgold.setText(nBean.awardgold);
				nTvLanguagetype.setText(nBean.languagetype);

				// position here is the adapter index, with no header offset. It is captured at
				// bind time and passed to clickItemAction with isRabBtn true.
				nBtnPick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						clickItemAction(position, true);
					}
				});
			}

			return convertView;
		}
	};

	// 标注已读状态
	class LoadReadTask extends AsyncTask<String, String, Boolean> {

		// 基本返回
		private BaseOut mBaseOut;

		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();

			// Reads mGoldTaskBean when the task runs, so callers set that field first. The
			// response is only checked for null, and nothing is shown.
			param.put("taskid", mGoldTaskBean.taskid);
			param.put("version", mGoldTaskBean.version);

			mBaseOut = (BaseOut) HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_READTASK),
					JSON.toJSONString(param), BaseOut.class, mActivity);

			if (mBaseOut == null) {
				return false;
			}

			return true;
		}
	}

	// 抢任务//强制抢任务
	class LoadRobTask extends AsyncTask<String, String, Boolean> {

		// 强制抢任务返回
		private RobTaskOut mRobTaskOut;

		// 是否显示对话框
		private boolean showDialog;

		private boolean isRob;

		private GoldTaskBean mGTBean;

		public LoadRobTask(boolean isShowDialog, boolean nisRob,
				GoldTaskBean nGTBean) {
			showDialog = isShowDialog;
			isRob = nisRob;
			mGTBean = nGTBean;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(mActivity);
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();

			param.put("taskid", mGTBean.taskid);
			param.put("version", mGTBean.version);
			// requestType "1" grabs the task and "2" gives it up.
			if (isRob) {
				// 抢任务
				param.put("requestType", "1");
			} else {
				// 放弃任务
				param.put("requestType", "2");
			}

			mRobTaskOut = (RobTaskOut) HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_RECEIVEORGIVEUPTASK),
					JSON.toJSONString(param), RobTaskOut.class, mActivity);

			if (mRobTaskOut == null) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only grab requests update the UI. Give-up responses are ignored.
			if (isRob) {
				if (mActivity == null) {
					return;
				}

				if (showDialog) {
					DialogUtils.dismiss();
				}

				if (!result) {
					showToastShort(R.string.net_error);
				} else {
					if (mRobTaskOut != null && mRobTaskOut.data != null
							&& "1".equalsIgnoreCase(mRobTaskOut.result)
							&& mRobTaskOut.data.msg != null) {
						// A non-empty msg means the grab was refused: it is toasted and the list
						// reloads from the first page. An empty msg means success.
						if (mRobTaskOut.data.msg.length() > 0) {
							Toast.makeText(mActivity, mRobTaskOut.data.msg,
									Toast.LENGTH_SHORT).show();
							// 抢任务不成功-刷新列表
							mintStart = 0;
							isNoMoreMsg = false;
							// 查询任务
							new LoadGoldNewsTask(true, false).execute("");
						} else {
							// The grabbed bean becomes current so that LoadReadTask marks this
							// task and the details screen receives it.
							mGoldTaskBean = mGTBean;
							// 标记已读
							if (!mGoldTaskBean.isread) {
								new LoadReadTask().execute("");
							}
							// 抢任务成功，跳转到赏金任务详细页面
							Intent intent = new Intent(mActivity,
									GoldTaskDetailsActivity.class);
							intent.putExtra("isRobState", true);
							intent.putExtra("Bean",
									JSON.toJSONString(mGoldTaskBean));
							startActivityForResult(intent,
									1001);
						}
					} else {
						showToastShort(R.string.net_error);
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 returns from login or bind. Request 1001 returns from details and reloads
		// regardless of resultCode.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 11: {
			BaseActivity.UserType useType = getUserType();
			if (useType == BaseActivity.UserType.TRANSLATOR
					|| useType == BaseActivity.UserType.BIND_3P) {
				// nisLogin true makes the reload reopen the task tapped before login, once the
				// user is a translator or bound user with a complete profile.
				if (isCompleltePersonalMsg()) {
					mintStart = 0;
					isNoMoreMsg = false;
					// 查询任务
					new LoadGoldNewsTask(true, true).execute("");
				}
			}
		}
			break;
		case 1001: {
			// Scroll to the top and reload from offset 0 so any task state changed on the details
			// screen shows in the list.
			mGoldTaskListView.getRefreshableView().setSelection(0);
			mintStart = 0;
			isNoMoreMsg = false;
			// 查询任务
			new LoadGoldNewsTask(false, false).execute("");
		}
			break;
		}
	}

	// Empty列表显示提示语
	private void emptyHintShow(int textres) {
		// 顶部空提示
		if (mintStart == 0) {
			// Runs only for the first page, so a failing later page keeps the rows already loaded.
			// The list is replaced by one placeholder bean so the ListView has an adapter to show
			// the header. The header is removed before being added again, so it is never attached
			// twice.
			mTaskList.clear();
			mTvEmpty_Hint.setText(textres);
			mGoldTaskListView.getRefreshableView().removeHeaderView(HeadView);
			mGoldTaskListView.getRefreshableView().addHeaderView(HeadView);
			GoldTaskBean bean = new GoldTaskBean();
			mTaskList.add(bean);
			if (mGoldTaskListAdapter == null) {
				mGoldTaskListAdapter = new GoldTaskListAdapter(mTaskList);
				mGoldTaskListView.setAdapter(mGoldTaskListAdapter);
			} else {
				mGoldTaskListAdapter.notifyDataSetChanged();
			}
		}
	}
}
