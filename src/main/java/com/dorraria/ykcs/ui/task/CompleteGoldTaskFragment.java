/*
 * Shows a paged, pull-to-refresh list of finished tasks fetched from the server, optionally
 * filtered by a language chosen from an action sheet. LoadCompleteGoldNewsTask loads pages of ten,
 * and the pull listeners, the filter callback and the view setup share the paging state held in
 * mintStart and isNoMoreMsg. A tap on a row sends customers or unbound users to login or binding
 * first, then opens the detail screen and marks the task read through LoadReadTask. When the
 * request type is "2" the filter bar is hidden and a new-comment banner is shown, driven by a
 * broadcast receiver that is registered with the view and removed when the view is destroyed.
 */
package com.dorraria.ykcs.ui.task;

import static com.dorraria.ykcs.ui.task.TaskFragment.mTaskSeachOut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.Conf.Url;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.ActionSheet;
import com.dorraria.ykcs.custom.widget.ActionSheet.MenuItemClickListener;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.CompleteGoldTaskBean;
import com.dorraria.ykcs.http.apibean.CompleteGoldTaskOut;
import com.dorraria.ykcs.http.apibean.TaskSeachBean;
import com.dorraria.ykcs.http.apibean.TaskSeachOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity.UserType;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteGoldTaskFragment extends BaseFragment implements OnClickListener,MenuItemClickListener {

	/**
	 * Argument key under which newInstance stores the request type that onCreate reads back.
	 */
	public static final String TAG_REQUEST = "com.dorraria.ykcs.ui.task.CompleteGoldTaskFragment.tag_request";

	/**
	 * Builds the fragment with the request type in its arguments, so mRequest can be restored when
	 * the system recreates the fragment.
	 */
	public static final CompleteGoldTaskFragment newInstance(String request) {
		CompleteGoldTaskFragment cgt = new CompleteGoldTaskFragment();
		Bundle bdl = new Bundle(2);
		bdl.putString(TAG_REQUEST, request);
		cgt.setArguments(bdl);
		return cgt;
	}

	private TextView mTvNewComment;
	// 请求类型，2 为我的提问
	private String mRequest;
	private TextView mTvEmpty_Hint;
	private LinearLayout mSeachView;
	private TextView mTvLanguage;
	private PullToRefreshListView mCompleteGoldTaskListView = null;
	/**
	 * The same list instance is handed to the adapter, so rows change only after this list is
	 * mutated and notifyDataSetChanged is called.
	 */
	private ArrayList<CompleteGoldTaskBean> mTaskList = new ArrayList<CompleteGoldTaskBean>();
	private CompleteGoldTaskListAdapter mCompleteGoldTaskListAdapter = null;
	private RelativeLayout mRrly_Load = null; // 容器_加载
	/**
	 * Row last tapped and its index, kept so onActivityResult and LoadReadTask can act on it after
	 * another activity returns.
	 */
	private CompleteGoldTaskBean mCompleteGoldTaskBean;
	private int mPosition;
	// 查询开始位置
	private int mintStart;
	/**
	 * Set once a page comes back with fewer than ten items; after that, doInBackground skips the
	 * request until a pull-down or a new filter resets it.
	 */
	private boolean isNoMoreMsg;

	/**
	 * Header that shows the empty or error hint; it is attached only while the list holds the
	 * placeholder row.
	 */
	private View HeadView;
	/**
	 * screenid of the chosen filter; the empty string matches the "all" entry that
	 * TaskSeachListTask prepends, so the initial value requests every language.
	 */
	private String mlanguages;

	// 下拉刷新、上拉加载更多
	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down restarts from offset 0 and clears the end flag, so the reload replaces
			// the list instead of appending to it.
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadCompleteGoldNewsTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-up keeps the current offset; if isNoMoreMsg is already set, no request is
			// made and only the "no more" toast is shown.
			new LoadCompleteGoldNewsTask(false).execute("");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the argument written by newInstance; a fragment created another way has no
		// arguments, and this call then throws a NullPointerException.
		mRequest = getArguments().getString(TAG_REQUEST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.completegoldtaskfragment, null);
		mRrly_Load = (RelativeLayout) view
				.findViewById(R.id.rrly_completegoldtaskfragment_load);
		mCompleteGoldTaskListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_completegoldtask_list);
		mCompleteGoldTaskListView.getRefreshableView().setSelector(
				android.R.color.transparent);

		// 点击监听
		mCompleteGoldTaskListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Shifts the list position back by one so that it indexes mTaskList.
						clickItemAction(position - 1);
					}
				});
		mCompleteGoldTaskListView.setOnRefreshListener(onRefreshListener2);

		// Paging state and the adapter are reset on every view creation, so a recreated view loads
		// from the first page and binds a new adapter to its new ListView.
		mintStart = 0;
		isNoMoreMsg = false;
		mCompleteGoldTaskListAdapter = null;

		mlanguages = "";

		HeadView = inflater
				.inflate(R.layout.task_empty_headview, null);
		mTvEmpty_Hint = (TextView) HeadView
				.findViewById(R.id.tv_taskemptyheadview_hint);

		// 筛选栏
		mSeachView = (LinearLayout) view
				.findViewById(R.id.llyt_completegoldtask_seach);
		// Request type "2" (my questions) has no language filter, so the filter bar and its
		// divider line are hidden.
		if (mRequest.equalsIgnoreCase("2")) {
			view.findViewById(R.id.llyt_completegoldtask_seachbg).setVisibility(
					View.GONE);
			view.findViewById(R.id.view_completegoldtask_line).setVisibility(
					View.GONE);
		}

		IntentFilter nNewCommentIF = new IntentFilter();
		nNewCommentIF.addAction("com.dorraria.ykcs.ui.task.newcomment");
		mNewCommentReceiver = new NewCommentReceiver();
		// Registered here and unregistered in onDestroyView, so each created view has exactly one
		// live receiver.
		mActivity.registerReceiver(mNewCommentReceiver, nNewCommentIF);
		mTvNewComment = (TextView) view
				.findViewById(R.id.tv_completegoldtaskfragment_newcomment);
		mTvNewComment.setOnClickListener(this);
		// The banner is used only for request type "2"; the stored count is inserted into an HTML
		// format string and shown only when it is above zero.
		if (mRequest.equalsIgnoreCase("2")) {
			if (SPManage.getNewCommentCount(mActivity) > 0) {
				mTvNewComment.setVisibility(View.VISIBLE);
				mTvNewComment.setText(Html.fromHtml(String.format(getResources()
						.getString(R.string.task_newcommentcount), Integer
						.toString(SPManage.getNewCommentCount(mActivity)))));
			} else {
				mTvNewComment.setVisibility(View.GONE);
			}
		}

		mSeachView.setOnClickListener(this);
		mTvLanguage = (TextView) view
				.findViewById(R.id.tv_completegoldtask_seachitem);
		// 访问网络获取数据
		new LoadCompleteGoldNewsTask(true).execute("");

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mNewCommentReceiver != null) {
			mActivity.unregisterReceiver(mNewCommentReceiver);
		}
	}

	/**
	 * Rows whose taskid is null are the placeholder added by emptyHintShow, so tapping them does
	 * nothing.
	 */
	private void clickItemAction(int position) {
		mPosition = position;
		mCompleteGoldTaskBean = mTaskList.get(position);
		if (mCompleteGoldTaskBean.taskid != null) {
			UserType useType = this.getUserType();
			// Users who are not logged in, or whose third-party account is not bound, are sent to
			// login or binding with request code 11; onActivityResult checks the type again and
			// continues to the details if it now qualifies.
			if (useType == UserType.CUSTOMER) {
				Intent loginintent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(loginintent, 11);
			} else if (useType == UserType.UNBIND_3P) {
				Intent loginintent = new Intent(mActivity, RegisterBindActivity.class);
				startActivityForResult(loginintent, 11);
			} else if (useType == UserType.TRANSLATOR || useType == UserType.BIND_3P) {
				// Marks the row read locally and redraws it before the server call, so the grey
				// style appears at once; LoadReadTask reads mCompleteGoldTaskBean when it runs.
				if (!mCompleteGoldTaskBean.isread) {
					mCompleteGoldTaskBean.isread = true;
					mCompleteGoldTaskListAdapter.notifyDataSetChanged();
					new LoadReadTask().execute("");
				}
				Intent intent = new Intent(mActivity,
						CompleteGoldTaskDetailsActivity.class);
				// The bean travels as a JSON string under "Data"; the result for request 3020 is
				// parsed back from the same key.
				intent.putExtra("Data", JSON.toJSONString(mCompleteGoldTaskBean));
				startActivityForResult(intent, 3020);
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_completegoldtaskfragment_newcomment:
			// Opens the comment list with the stored info, then broadcasts isShow=false so every
			// registered receiver hides its banner, and clears the stored comment text and count.
			Intent nToNewComment = new Intent(mActivity, NewCommentActivity.class);
			nToNewComment
					.putExtra("info", SPManage.getNewComment(mActivity));
			startActivity(nToNewComment);
			Intent nNewComment = new Intent("com.dorraria.ykcs.ui.task.newcomment");
			nNewComment.putExtra("isShow", false);
			mActivity.sendBroadcast(nNewComment);
			SPManage.setNewComment(mActivity, "");
			SPManage.setNewCommentCount(mActivity, 0);
			break;
		case R.id.llyt_completegoldtask_seach:
			// Filter options are cached in a static field shared with TaskFragment; the first tap
			// fetches them and shows the sheet when the fetch succeeds, and later taps show the
			// sheet directly.
			if (mTaskSeachOut == null) {
				new TaskSeachListTask().execute("");
			} else {
				showActionSheet();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 筛选弹框
	 */
	public void showActionSheet() {
		// The theme is applied before the sheet is built so that the sheet uses that style; items
		// are added in infoList order, so the position reported back to onItemClick indexes the
		// same list.
		mActivity.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(mActivity);
		menuView.setCancelButtonTitle(getResources().getString(R.string.cancel));
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.setItemClickListener(this);
		List<String> nlist = new ArrayList<String>();
		for (int i = 0; i < mTaskSeachOut.data.infoList.size(); i++) {
			nlist.add(mTaskSeachOut.data.infoList.get(i).screen);
		}
		menuView.addItems(nlist);
		menuView.showMenu();
	}

	/**
	 * ActionSheet 回调
	 */
	@Override
	public void onItemClick(int itemPosition) {
		// Scrolls to the top, stores the chosen screenid as the filter, resets paging, and reloads
		// the first page with the loading overlay.
		mCompleteGoldTaskListView.getRefreshableView().setSelection(0);
		mlanguages = mTaskSeachOut.data.infoList.get(itemPosition).screenid;
		mTvLanguage
				.setText(mTaskSeachOut.data.infoList.get(itemPosition).screen);

		mintStart = 0;
		isNoMoreMsg = false;
		new LoadCompleteGoldNewsTask(true).execute("");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returning from login or binding: mCompleteGoldTaskBean still refers to the row tapped
		// before, so the same read-and-open steps as in clickItemAction run if the user now
		// qualifies.
		case 11:
			UserType useType = this
					.getUserType();
			if (useType == UserType.TRANSLATOR || useType == UserType.BIND_3P) {
				if (!mCompleteGoldTaskBean.isread) {
					mCompleteGoldTaskBean.isread = true;
					mCompleteGoldTaskListAdapter.notifyDataSetChanged();
					new LoadReadTask().execute("");
				}
				Intent intent = new Intent(mActivity,
						CompleteGoldTaskDetailsActivity.class);
				intent.putExtra("Data", JSON.toJSONString(mCompleteGoldTaskBean));
				startActivityForResult(intent, 3020);
			}
			break;
		// The detail screen returns the possibly updated bean, which replaces the entry at the
		// tapped index so counts and the read state stay in sync.
		case 3020:
			CompleteGoldTaskBean nCompleteGoldTaskBean = JSON
					.parseObject(data.getStringExtra("Data"), CompleteGoldTaskBean.class);
			mTaskList.remove(mPosition);
			mTaskList.add(mPosition, nCompleteGoldTaskBean);
			mCompleteGoldTaskListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	/**
	 * 缺省显示空白提示
	 *
	 */
	private void emptyHintShow(int textres) {
		// Acts only on the first page; a failed or empty later page leaves the loaded rows in
		// place. Removing the header before adding it keeps it from being attached twice. The
		// blank bean gives the adapter one row, which getView hides because its tasktype is null.
		if (mintStart == 0) {
			mTaskList.clear();
			mTvEmpty_Hint.setText(textres);
			mCompleteGoldTaskListView.getRefreshableView().removeHeaderView(
					HeadView);
			mCompleteGoldTaskListView.getRefreshableView().addHeaderView(
					HeadView);

			CompleteGoldTaskBean nCompleteGoldTaskBean = new CompleteGoldTaskBean();
			mTaskList.add(nCompleteGoldTaskBean);
			if (mCompleteGoldTaskListAdapter == null) {
				mCompleteGoldTaskListAdapter = new CompleteGoldTaskListAdapter(mTaskList);
				mCompleteGoldTaskListView
						.setAdapter(mCompleteGoldTaskListAdapter);
			} else {
				mCompleteGoldTaskListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Binds each task to a recycled row through ViewHolders, with a different layout branch for
	 * each task type.
	 */
	public class CompleteGoldTaskListAdapter extends
			JBaseAdapter<CompleteGoldTaskBean> {

		public CompleteGoldTaskListAdapter(List<CompleteGoldTaskBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.completegoldtasklist_item, null);
			}
			CompleteGoldTaskBean nBean = (CompleteGoldTaskBean) getItem(position);
			// A null tasktype marks the placeholder row from emptyHintShow, which is hidden so
			// that only the hint header shows.
			if (nBean.tasktype == null) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				ImageView nIvIcon = (ImageView) ViewHolders.get(convertView,
						R.id.iv_completegoldtasklistitem_pir);
				TextView nTvQuestion = (TextView) ViewHolders.get(convertView,
						R.id.tv_completegoldtasklistitem_question);
				TextView nTvAnswer = (TextView) ViewHolders.get(convertView,
						R.id.tv_completegoldtasklistitem_answer);
				TextView nTvLanguagetype = (TextView) ViewHolders.get(
						convertView,
						R.id.tv_completegoldtasklistitem_languagetype);
				TextView nTvCommentCoutn = (TextView) ViewHolders.get(
						convertView,
						R.id.tv_completegoldtasklistitem_commentcount);
				TextView nTvPraiseCount = (TextView) ViewHolders.get(
						convertView,
						R.id.tv_completegoldtasklistitem_praisecount);

				RelativeLayout nRrlyVoice = (RelativeLayout) ViewHolders.get(
						convertView, R.id.rrly_completegoldtasklistitem_voice);
				ImageView nIvVoice = (ImageView) ViewHolders.get(convertView,
						R.id.iv_completegoldtasklistitem_voice);
				ProgressBar nProgressBar = (ProgressBar) ViewHolders.get(
						convertView, R.id.pb_completegoldtasklistitem_sending);

				// The color is reset on every bind because convertView may come from a row that
				// was greyed as read.
				nTvQuestion.setTextColor(Color.parseColor("#333333"));
				// The span colors characters 0 to 2, the two-character answer prefix taken from
				// the string resource.
				String nStrAnswer = new StringBuilder(
						getResources().getString(R.string.task_da)).append(
						nBean.answer).toString();
				SpannableStringBuilder SSBAnswer = new SpannableStringBuilder(
						nStrAnswer);
				SSBAnswer
						.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#333333")), 0, 2,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				nTvAnswer.setText(SSBAnswer);
				nTvLanguagetype.setText(nBean.languagetype);
				nTvCommentCoutn.setText(nBean.commentcount);
				nTvPraiseCount.setText(nBean.likecount);
				// "1" shows a picture with the question, "2" shows text only, and any other value
				// is treated as voice.
				if (nBean.tasktype.equalsIgnoreCase("1")) { // 图文
					nIvIcon.setVisibility(View.VISIBLE);
					nTvQuestion.setVisibility(View.VISIBLE);
					nRrlyVoice.setVisibility(View.GONE);

					Utils.setAfinalBitmap(mActivity, nBean.picUrl.trim(),
							nIvIcon, R.drawable.morenimgmin,
							ImageView.ScaleType.CENTER_CROP);
					String question = new StringBuilder(CompleteGoldTaskFragment.this
							.getResources().getString(R.string.task_wenkg))
							.append(nBean.question).toString();
					// A read question is drawn entirely in grey; an unread one keeps the default
					// color with only its first character colored green.
					if (nBean.isread) {
						nTvQuestion.setText(question);
						nTvQuestion.setTextColor(Color.parseColor("#999999"));
					} else {
						SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(
								question);
						SSBQuestion
								.setSpan(
										new ForegroundColorSpan(Color
												.parseColor("#10ae6b")), 0, 1,
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						nTvQuestion.setText(SSBQuestion);
					}
				} else if (nBean.tasktype.equalsIgnoreCase("2")) { // 文字
					nIvIcon.setVisibility(View.GONE);
					nTvQuestion.setVisibility(View.VISIBLE);
					nRrlyVoice.setVisibility(View.GONE);
					nTvQuestion.setText(nBean.context);
					// Only the read case sets a color here; unread rows keep the #333333 set
					// above.
					if (nBean.isread) {
						nTvQuestion.setTextColor(Color.parseColor("#999999"));
					}
				} else { // 语音
					nIvIcon.setVisibility(View.GONE);
					nTvQuestion.setVisibility(View.GONE);
					nRrlyVoice.setVisibility(View.VISIBLE);
					// A new play listener is attached on each bind, so a recycled row always plays
					// the bean it currently shows.
					nIvVoice.setOnClickListener(new ComTaskVoicePlayClickListener(nIvVoice, this,
							mActivity, nBean, nProgressBar));
					// 动画处理
					if (ComTaskVoicePlayClickListener.LastVoicePath != null
							&& ComTaskVoicePlayClickListener.LastVoicePath
							.equals(nBean.taskid)
							&& ComTaskVoicePlayClickListener.isPlaying) {
						// The animated icon is used only when the clip now playing belongs to this
						// row's taskid, so scrolling keeps the animation on the right row.
						nIvVoice.setImageResource(R.anim.voice_from_icon);
						AnimationDrawable voiceAnimation = (AnimationDrawable) nIvVoice
								.getDrawable();
						voiceAnimation.start();
					} else {
						nIvVoice.setImageResource(R.drawable.chatfrom_voice_playing);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * 分页加载任务列表
	 */
	class LoadCompleteGoldNewsTask extends AsyncTask<String, String, Boolean> {

		/**
		 * When true, the full loading overlay is shown during the request; pull gestures pass
		 * false because the list shows its own indicator.
		 */
		private boolean showDialog;
		private CompleteGoldTaskOut mCompleteGoldTaskOut;

		public LoadCompleteGoldNewsTask(boolean isShowDialog) {
			showDialog = isShowDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				mRrly_Load.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Sends start as the current offset and a page size of 10. For example, a first page
			// of 10 items moves mintStart to 10; a next page of 4 sets isNoMoreMsg; the following
			// pull-up skips the request, returns true, and triggers the toast.
			if (!isNoMoreMsg) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("start", new StringBuilder(String.valueOf(mintStart)).toString());
				param.put("end", "10");
				param.put("requestType", mRequest);
				param.put("languages", mlanguages);
				mCompleteGoldTaskOut = HttpCore.post(Conf.GetUrLPath(Url.HTTPURL_FINSHTASKLIST), JSON.toJSONString(param), CompleteGoldTaskOut.class, mActivity);
				// A null response is reported as false, which onPostExecute turns into the
				// network-error hint.
				if (mCompleteGoldTaskOut == null) {
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Skips all UI work when the fragment is no longer attached to an activity.
			if (mActivity != null) {
				mRrly_Load.setVisibility(View.GONE);
				// Stops the pull indicator whether the load succeeded or failed.
				if (mCompleteGoldTaskListView.isRefreshing()) {
					mCompleteGoldTaskListView.onRefreshComplete();
				}
				if (!result) {
					emptyHintShow(R.string.net_error);
				} else if (isNoMoreMsg) {
					showToastShort(R.string.no_more_msg);
				} else {
					// Only result "1" with a non-null infoList counts as success; any other
					// response shows the network-error hint.
					if (mCompleteGoldTaskOut != null
							&& mCompleteGoldTaskOut.data != null
							&& "1".equalsIgnoreCase(mCompleteGoldTaskOut.result)
							&& mCompleteGoldTaskOut.data.infoList != null) {
						if (mCompleteGoldTaskOut.data.infoList.size() > 0) {
							((ListView) mCompleteGoldTaskListView
									.getRefreshableView())
									.removeHeaderView(HeadView);
							// The first page replaces the list; later pages append to it.
							if (mintStart == 0) {
								mTaskList.clear();
							}
							mTaskList.addAll(mCompleteGoldTaskOut.data.infoList);
							if (mCompleteGoldTaskListAdapter == null) {
								mCompleteGoldTaskListAdapter = new CompleteGoldTaskListAdapter(mTaskList);
								mCompleteGoldTaskListView
										.setAdapter(mCompleteGoldTaskListAdapter);
							} else {
								mCompleteGoldTaskListAdapter.notifyDataSetChanged();
							}
							// A full page of 10 means more may follow, so the offset advances by
							// 10; a shorter page ends paging.
							if (mCompleteGoldTaskOut.data.infoList.size() >= 10) {
								mintStart += 10;
							} else {
								isNoMoreMsg = true;
							}
						} else {
							// An empty first page shows a different hint for "my questions" than
							// for finished tasks.
							if (mRequest.equalsIgnoreCase("2")) {
								emptyHintShow(R.string.task_myemtpy_hint);
							} else {
								emptyHintShow(R.string.task_completeemtpy_hint);
							}
						}
					} else {
						emptyHintShow(R.string.net_error);
					}
				}

			}
		}
	}

	/**
	 * 将任务标记为已读
	 */
	class LoadReadTask extends AsyncTask<String, String, Boolean> {

		private BaseOut mBaseOut;

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("taskid", mCompleteGoldTaskBean.taskid);
			param.put("version", mCompleteGoldTaskBean.version);
			mBaseOut = HttpCore.post(Conf.GetUrLPath(Url.HTTPURL_READTASK), JSON.toJSONString(param), BaseOut.class, mActivity);
			if (mBaseOut == null) {
				return false;
			}
			return true;
		}

	}

	/**
	 * Created and registered in onCreateView and unregistered in onDestroyView.
	 */
	private NewCommentReceiver mNewCommentReceiver = null;

	class NewCommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "my questions" list shows the banner, so other request types ignore the
			// broadcast.
			if (mRequest.equalsIgnoreCase("2")) {
				if (intent.getAction().equalsIgnoreCase(
						"com.dorraria.ykcs.ui.task.newcomment")) {
					if (intent.getBooleanExtra("isShow", false)) {
						mTvNewComment.setVisibility(View.VISIBLE);
						mTvNewComment.setText(Html.fromHtml(String.format(
								getResources().getString(
										R.string.task_newcommentcount), Integer
										.toString(SPManage
												.getNewCommentCount(mActivity)))));
					} else {
						mTvNewComment.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Fetches the language filter list, shows a progress dialog during the request, and opens the
	 * sheet once the list is stored.
	 */
	class TaskSeachListTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			DialogUtils.create(mActivity);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			TaskSeachOut nTaskSeachOut = HttpCore.post(Conf.GetUrLPath(Url.HTTPURL_GETLANGUAGELIST), "", TaskSeachOut.class, mActivity);
			if (nTaskSeachOut == null || nTaskSeachOut.data == null
					|| nTaskSeachOut.data.infoList == null
					|| !"1".equalsIgnoreCase(nTaskSeachOut.result)) {
				return false;
			}
			// The static cache is filled only after every check passes, so a failed fetch leaves
			// it null and the next tap tries again.
			mTaskSeachOut = nTaskSeachOut;
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (result) {
				TaskSeachBean bean = new TaskSeachBean();
				bean.screenid = "";
				bean.screen = getResources().getString(
						R.string.task_seachall);
				// Prepends an "all" entry with an empty screenid; choosing it sets mlanguages back
				// to "", the unfiltered value, and because later taps reuse the cached object it
				// is added once per fetch.
				mTaskSeachOut.data.infoList.add(0, bean);
				showActionSheet();
			}
		}

	}

}
