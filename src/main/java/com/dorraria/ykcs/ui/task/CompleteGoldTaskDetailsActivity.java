/*
 * Shows the details of one completed gold task, which the caller passes in as JSON under the
 * "Data" extra. A header view is built from that bean and shows the question, the answer, the date
 * and the like and tread counts; it becomes the header of a pull-to-refresh comment list. Comments
 * load ten at a time, using mCommentId as the paging cursor and isNoMoreMsg as the end flag.
 * Posting a comment, liking or treading changes the bean locally and sends a request. The back
 * button and the title-bar left button both return the updated bean as JSON under "Data" with
 * RESULT_OK.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.CommentBean;
import com.dorraria.ykcs.http.apibean.CommentOut;
import com.dorraria.ykcs.http.apibean.CommitComOut;
import com.dorraria.ykcs.http.apibean.CompleteGoldTaskBean;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteGoldTaskDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	public final static int DETAILCODE = 3020;
	private CompleteGoldTaskBean mCompleteGoldTaskBean;
	private TextView mTvDate;
	private ImageView mIvPir;
	private TextView mTvQuestion;
	private ImageView mIvVoice;
	private ProgressBar mProgressBar;
	private TextView mTvAnswer;
	private TextView mTvLike;
	private TextView mTvTread;
	private PullToRefreshListView mLvComment = null;
	private EditText mEtComment;
	private Button mBtnCommit;
	/**
	 * Backs the comment adapter. Index 0 always holds an empty CommentBean that the adapter draws
	 * as the title row, so real comments start at index 1.
	 */
	private ArrayList<CommentBean> mAlComment = null;
	private CommentListAdapter mCommentListAdapter;
	/**
	 * Paging cursor sent as "commentId". Empty means the first page; after a full page it holds
	 * the last comment's id.
	 */
	private String mCommentId = "";
	/**
	 * Set when a page comes back with fewer than ten items. While true, LoadCommentListTask sends
	 * no request, and only a pull-down clears it.
	 */
	private boolean isNoMoreMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completegoldtaskdetails_activity);
		Init();
	}

	private void Init() {

		ImageButton nIbtn = (ImageButton) findViewById(R.id.titlebar_left_btn);
		nIbtn.setOnClickListener(this);

		ImageView mSharebtn = (ImageView) findViewById(R.id.titlebar_right_btn);
		mSharebtn.setVisibility(View.VISIBLE);
		mSharebtn.setImageResource(R.drawable.share_top);
		mSharebtn.setOnClickListener(this);

		TextView nTvTitle = (TextView) findViewById(R.id.titlebar_title_tv);
		nTvTitle.setText(R.string.task_goldtask);

		// Later code dereferences tasktype, creatornike, likecount and the other fields without
		// null checks, so the extra must carry a complete bean.
		mCompleteGoldTaskBean = JSON.parseObject(getIntent()
				.getStringExtra("Data"), CompleteGoldTaskBean.class);

		View nHeadView = getLayoutInflater().inflate(
				R.layout.completegoldtaskdetails_head, null);

		mTvDate = (TextView) nHeadView
				.findViewById(R.id.tv_compeletgoldtaskdetails_answerdate);

		mTvQuestion = (TextView) nHeadView
				.findViewById(R.id.tv_compeletgoldtaskdetails_question);

		// The full-width brackets are part of the label, so languagetype.length() below covers
		// them and the green span colours the brackets and the language together.
		String languagetype = "【" + mCompleteGoldTaskBean.languagetype + "】";

		// tasktype "1" shows a picture with the question text, "2" shows the context text, and any
		// other value shows a voice player with only the language label.
		if (mCompleteGoldTaskBean.tasktype.equalsIgnoreCase("1")) {
			String context = languagetype + "\t"
					+ mCompleteGoldTaskBean.question;
			SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(
					context);
			SSBQuestion.setSpan(
					new ForegroundColorSpan(Color.parseColor("#10ae6b")), 0,
					languagetype.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvQuestion.setText(SSBQuestion);

			mIvPir = (ImageView) nHeadView
					.findViewById(R.id.iv_compeletgoldtaskdetails_pir);
			mIvPir.setVisibility(View.VISIBLE);
			mIvPir.setOnClickListener(this);

			// mdpicSize must look like "W*H" with two integers, or parseInt throws. Example:
			// "800*400" gives bl = 2.0. If getWindowsW_H returns 1080 and 20dp is 60px, width is
			// 1020 and the image is resized to 1020x510.
			if (mCompleteGoldTaskBean.mdpicSize != null
					&& !TextUtils.isEmpty(mCompleteGoldTaskBean.mdpicSize)) {

				int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
								.getDisplayMetrics());

				int width = Utils.getWindowsW_H(this, true) - pageMargin;

				int nPic_width = Integer.parseInt(mCompleteGoldTaskBean.mdpicSize
						.substring(0,
								mCompleteGoldTaskBean.mdpicSize.indexOf("*")));
				int nPic_higth = Integer.parseInt(mCompleteGoldTaskBean.mdpicSize
						.substring(
								mCompleteGoldTaskBean.mdpicSize.indexOf("*") + 1,
								mCompleteGoldTaskBean.mdpicSize.length()));

				float bl = (float) nPic_width / nPic_higth;

				// Dividing the int width by the float ratio gives a float, which Math.round turns
				// back into an int pixel height.
				int hight = Math.round(width / bl);

				Picasso.with(this).load(mCompleteGoldTaskBean.mdpicUrl)
						.error(R.drawable.morenimgmax).centerCrop()
						.placeholder(R.drawable.morenimgmax)
						.resize(width, hight).into(mIvPir);

			} else {
				// With no size string, a fixed 680x170 resize is used, so the aspect ratio is not
				// kept.
				Picasso.with(this).load(mCompleteGoldTaskBean.mdpicUrl)
						.error(R.drawable.morenimgmax).centerCrop()
						.placeholder(R.drawable.morenimgmax).resize(680, 170)
						.into(mIvPir);
			}
		} else if (mCompleteGoldTaskBean.tasktype.equalsIgnoreCase("2")) {
			String context = languagetype + "\t"
					+ mCompleteGoldTaskBean.context;
			SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(
					context);
			SSBQuestion.setSpan(
					new ForegroundColorSpan(Color.parseColor("#10ae6b")), 0,
					languagetype.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvQuestion.setText(SSBQuestion);
		} else {
			// For voice tasks the whole question line is the green language label. The click
			// listener gets the bean and the progress bar so it can show sending or playing state.
			nHeadView.findViewById(R.id.rrly_compeletgoldtaskdetails_voice)
					.setVisibility(View.VISIBLE);
			mTvQuestion.setText(languagetype);
			mTvQuestion.setTextColor(Color.parseColor("#10ae6b"));
			mIvVoice = (ImageView) nHeadView
					.findViewById(R.id.iv_compeletgoldtaskdetails_voice);
			mProgressBar = (ProgressBar) nHeadView
					.findViewById(R.id.pb_compeletgoldtaskdetails_sending);
			mIvVoice.setOnClickListener(new ComTaskVoicePlayClickListener(
					mIvVoice, null, this, mCompleteGoldTaskBean, mProgressBar));
		}
		mTvAnswer = (TextView) nHeadView
				.findViewById(R.id.tv_compeletgoldtaskdetails_answer);
		// The orange span runs from 0 to the nickname length, so only the name before the colon is
		// coloured.
		String answer = mCompleteGoldTaskBean.creatornike + ":"
				+ mCompleteGoldTaskBean.answer;
		SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(answer);
		SSBQuestion.setSpan(
				new ForegroundColorSpan(Color.parseColor("#f39800")), 0,
				mCompleteGoldTaskBean.creatornike.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvAnswer.setText(SSBQuestion);

		mTvDate = (TextView) nHeadView
				.findViewById(R.id.tv_compeletgoldtaskdetails_answerdate);
		mTvDate.setText(mCompleteGoldTaskBean.creatortime);
		mTvLike = (TextView) nHeadView
				.findViewById(R.id.tv_compeletgoldtaskdetails_like);
		mTvLike.setText(mCompleteGoldTaskBean.likecount);
		// A task that is already liked gets the highlighted icon and no click listener, so the
		// like can only be sent once from this screen.
		if (mCompleteGoldTaskBean.islike) {
			Drawable nDrawlike = getResources().getDrawable(
					R.drawable.goldtask_icon_praise);
			nDrawlike.setBounds(0, 0, nDrawlike.getMinimumWidth(),
					nDrawlike.getMinimumHeight());
			mTvLike.setCompoundDrawables(nDrawlike, null, null, null);
			mTvLike.setTextColor(Color.parseColor("#ff9000"));
		} else {
			mTvLike.setOnClickListener(this);
		}
		mTvTread = (TextView) nHeadView
				.findViewById(R.id.tv_compeletgoldtaskdetails_tread);
		mTvTread.setText(mCompleteGoldTaskBean.treadcount);
		if (mCompleteGoldTaskBean.istread) {
			Drawable nDrawtread = getResources().getDrawable(
					R.drawable.goldtask_icon_tread);
			nDrawtread.setBounds(0, 0, nDrawtread.getMinimumWidth(),
					nDrawtread.getMinimumHeight());
			mTvTread.setCompoundDrawables(nDrawtread, null, null, null);
			mTvTread.setTextColor(Color.parseColor("#ff9000"));
		} else {
			// The tread view follows the same rule as like: a listener is attached only when the
			// task is not yet treaded.
			mTvTread.setOnClickListener(this);
		}

		mEtComment = (EditText) findViewById(R.id.et_conpletegoldtaskdetails_input);

		mBtnCommit = (Button) findViewById(R.id.btn_conpletegoldtaskdetails_commit);
		mBtnCommit.setOnClickListener(this);

		mLvComment = (PullToRefreshListView) findViewById(R.id.lv_completegoldtaskdetails_comment);
		mLvComment.getRefreshableView().setSelector(
				android.R.color.transparent);
		mLvComment.getRefreshableView().setDividerHeight(1);
		// The header is added before any adapter is set; the adapter is only attached later in a
		// task's onPostExecute.
		mLvComment.getRefreshableView().addHeaderView(nHeadView);

		// The field is declared with a type parameter but passed through a raw OnRefreshListener2
		// cast.
		mLvComment.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) onRefreshListener2);

		mAlComment = new ArrayList<>();
		// Only the first load shows the blocking dialog. mCommentId is still empty, so this
		// fetches the first page.
		new LoadCommentListTask(true).execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Does the same as onBackPressed, so the caller gets the changed like, tread and comment
		// counts either way.
		case R.id.titlebar_left_btn:
			Intent toResult = new Intent();
			toResult.putExtra("Data",
					JSON.toJSONString(mCompleteGoldTaskBean));
			setResult(RESULT_OK, toResult);
			finish();
			break;
		case R.id.titlebar_right_btn:
			Utils.showShare(this, true, null,
					mCompleteGoldTaskBean.shareInfo,
					mCompleteGoldTaskBean.shareUrl, handler, null);
			break;
		case R.id.btn_conpletegoldtaskdetails_commit:

			String comment = mEtComment.getText().toString();

			if (!TextUtils.isEmpty(comment)) { // 判断非空

				// The task reads mEtComment again in the background, so the request sends the text
				// as it is then, not the text checked here.
				new LoadCommitComTask().execute("");
			} else {
				this.showToastShort(R.string.task_commitcomhint);
			}
			break;
		case R.id.iv_compeletgoldtaskdetails_pir:

			Intent intent = new Intent(this, GoldTaskHDPicActivity.class);

			intent.putExtra("PicUrl", mCompleteGoldTaskBean.picUrl);
			intent.putExtra("HDPicUrl", mCompleteGoldTaskBean.hdpicUrl);

			this.startActivity(intent);

			break;

		// This update is optimistic: the count is taken from the text on screen plus one (for
		// example "4" becomes "5"), then the request is sent. LoadLikeOrTreadTask never reads its
		// response, so nothing is rolled back. A non-numeric count text would throw here.
		case R.id.tv_compeletgoldtaskdetails_tread:
			mCompleteGoldTaskBean.istread = true;
			mTvTread.setClickable(false);
			mTvTread.setTextColor(Color.parseColor("#ff9000"));
			Drawable nDrawtread = getResources().getDrawable(
					R.drawable.goldtask_icon_tread);
			nDrawtread.setBounds(0, 0, nDrawtread.getMinimumWidth(),
					nDrawtread.getMinimumHeight());
			mTvTread.setCompoundDrawables(nDrawtread, null, null, null);
			mCompleteGoldTaskBean.treadcount = Integer
					.toString(Integer.parseInt(mTvTread.getText().toString()) + 1);
			mTvTread.setText(mCompleteGoldTaskBean.treadcount);
			// requestType "2" marks a tread, and the like branch sends "1".
			new LoadLikeOrTreadTask("2").execute("");

			break;
		case R.id.tv_compeletgoldtaskdetails_like:

			mCompleteGoldTaskBean.islike = true;
			mTvLike.setClickable(false);
			mTvLike.setTextColor(Color.parseColor("#ff9000"));
			Drawable nDrawlike = getResources().getDrawable(
					R.drawable.goldtask_icon_praise);
			nDrawlike.setBounds(0, 0, nDrawlike.getMinimumWidth(),
					nDrawlike.getMinimumHeight());
			mTvLike.setCompoundDrawables(nDrawlike, null, null, null);

			// Like the tread branch, this increments the displayed number and saves it into the
			// bean, which is returned to the caller on exit.
			mCompleteGoldTaskBean.likecount = Integer
					.toString(Integer.parseInt(mTvLike.getText().toString()) + 1);
			mTvLike.setText(mCompleteGoldTaskBean.likecount);

			new LoadLikeOrTreadTask("1").execute("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent toResult = new Intent();
		toResult.putExtra("Data",
				JSON.toJSONString(mCompleteGoldTaskBean));
		setResult(RESULT_OK, toResult);

		super.onBackPressed();
	}

	/**
	 * 下拉刷新重新加载评论，上拉加载更多评论
	 */
	private PullToRefreshBase.OnRefreshListener2<View> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// Clearing the cursor and the end flag makes the next result replace the list instead
			// of appending to it.
			mCommentId = "";
			isNoMoreMsg = false;
			new LoadCommentListTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Uses the current cursor. If the end flag is set, no request is sent and the "no
			// more" toast is shown.
			new LoadCommentListTask(false).execute("");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// SSO授权回调
		// 重要：发起SSO登陆的Activity必须重写onActivityResult
		if (application.mSsoHandler != null) {
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode,
					data);
		}

	}

	class LoadCommentListTask extends AsyncTask<String, String, Boolean> {
		private CommentOut mCommentOut;
		private boolean showDialog;

		public LoadCommentListTask(boolean isShowDialog) {
			showDialog = isShowDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(CompleteGoldTaskDetailsActivity.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// When no more pages exist, this returns true without a request, which sends
			// onPostExecute to the no_more_msg branch.
			if (!isNoMoreMsg) {

				Map<String, String> param = new HashMap<String, String>();
				param.put("taskid", mCompleteGoldTaskBean.taskid);
				param.put("version", mCompleteGoldTaskBean.version);
				param.put("commentId", mCommentId);
				// A page size of ten matches the size check in onPostExecute that decides whether
				// more pages exist.
				param.put("end", "10");
				mCommentOut = HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_COMMENTTLIST),
						JSON.toJSONString(param), CommentOut.class,
						CompleteGoldTaskDetailsActivity.this);

				if (mCommentOut == null) {
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog) {
				DialogUtils.dismiss();
			}
			// Stops the pull indicator whatever the outcome, including errors and the no-more
			// case.
			if (mLvComment.isRefreshing()) {
				mLvComment.onRefreshComplete();
			}
			if (false == result) {
				showToastShort(R.string.net_error);
			} else {
				if (isNoMoreMsg) {
					showToastShort(R.string.no_more_msg);
					return;
				}
				if (mCommentOut != null && mCommentOut.data != null
						&& "1".equalsIgnoreCase(mCommentOut.result)
						&& mCommentOut.data.infoList != null) {
					
					// An empty cursor means this is a first page or a refresh, so old rows are
					// dropped and the placeholder is put back at index 0.
					if (mCommentId.length() <= 0) {
						mAlComment.clear();
						mAlComment.add(new CommentBean());
					}
					
					mAlComment.addAll(mCommentOut.data.infoList);
					if (mCommentListAdapter == null) {
						mCommentListAdapter = new CommentListAdapter(mAlComment);
						mLvComment.setAdapter(mCommentListAdapter);
					} else {
						mCommentListAdapter.notifyDataSetChanged();
					}
					// Example: ten items returned means the cursor becomes the tenth item's
					// commentId; seven items sets the end flag. The end toast appears only on the
					// next pull.
					if (mCommentOut.data.infoList.size() >= 10) {
						mCommentId = mCommentOut.data.infoList.get(mCommentOut.data.infoList.size() - 1).commentId;
					} else {
						isNoMoreMsg = true;
					}
				} else {
					showToastShort(R.string.net_error);
				}
			}

		}
	}

	class LoadCommitComTask extends AsyncTask<String, String, Boolean> {
		private CommitComOut mCommitComOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(CompleteGoldTaskDetailsActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			Map<String, String> param = new HashMap<String, String>();
			param.put("taskid", mCompleteGoldTaskBean.taskid);
			param.put("version", mCompleteGoldTaskBean.version);
			param.put("creatorid", mCompleteGoldTaskBean.creatorid);
			param.put("contentmsg", mEtComment.getText().toString());
			mCommitComOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_SUBMITCOMMENT),
					JSON.toJSONString(param), CommitComOut.class,
					CompleteGoldTaskDetailsActivity.this);

			// Success here only means a parsed response came back. The result code is checked in
			// onPostExecute.
			return mCommitComOut == null ? false : true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (false == result) {
				showToastShort(R.string.net_error);
			} else {
				if (mCommitComOut != null && mCommitComOut.data != null
						&& "1".equalsIgnoreCase(mCommitComOut.result)) {

					CommentBean bean = new CommentBean();
					// The text is read before the field is cleared, so the local row shows what
					// was just posted.
					bean.contentmsg = mEtComment.getText().toString();
					mEtComment.setText("");
					bean.date = mCommitComOut.data.date;
					// The local row uses the user's userCode as its display name and the date
					// returned by the server.
					bean.nickename = application.userInfoBean.userCode;

					// Inserted at index 1 so the new comment appears directly under the header
					// placeholder at index 0. If the first page has not loaded, the placeholder
					// and adapter are created here.
					if (mAlComment.isEmpty()) {
						mAlComment.add(new CommentBean());
					}
					mAlComment.add(1, bean);

					// commentcount must be an integer string. The new value feeds the "(n)" in the
					// adapter's title row and the result sent back to the caller.
					int commentcount = Integer
							.parseInt(mCompleteGoldTaskBean.commentcount);
					commentcount += 1;
					mCompleteGoldTaskBean.commentcount = Integer
							.toString(commentcount);
					// If the first comment page never loaded, the adapter is created here over the
					// list that now holds the placeholder and the new comment.
					if (mCommentListAdapter == null) {
						mCommentListAdapter = new CommentListAdapter(mAlComment);
						mLvComment.setAdapter(mCommentListAdapter);
					} else {
						mCommentListAdapter.notifyDataSetChanged();
					}

				} else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}

	/**
	 * Sends a like or tread request and always returns true. There is no onPostExecute, so the UI
	 * relies only on the changes onClick already made.
	 */
	class LoadLikeOrTreadTask extends AsyncTask<String, String, Boolean> {
		private BaseOut mBaseOut;
		private String mRequestType;

		public LoadLikeOrTreadTask(String requestType) {
			mRequestType = requestType;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			Map<String, String> param = new HashMap<String, String>();
			param.put("taskid", mCompleteGoldTaskBean.taskid);
			param.put("version", mCompleteGoldTaskBean.version);
			param.put("requestType", mRequestType);
			param.put("creatorid", mCompleteGoldTaskBean.creatorid);
			mBaseOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_CLICKLIKEORTREAD),
					JSON.toJSONString(param), BaseOut.class,
					CompleteGoldTaskDetailsActivity.this);

			return true;
		}
	}

	/**
	 * Draws row 0 as a title and every other row as a comment, using the placeholder rule of
	 * mAlComment.
	 */
	public class CommentListAdapter extends JBaseAdapter<CommentBean> {
		public CommentListAdapter(List<CommentBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is. Both branches below set the visibility of the title
			// and the comment block, so a recycled row never keeps the wrong layout.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.completegoldtaskdetailscomment_item, null);
			}

			final CommentBean bean = (CommentBean) getItem(position);

			TextView nTvTitle = ViewHolders.get(convertView,
					R.id.tv_completegoldtaskdetailscomment_title);

			RelativeLayout nRrly_Comment = ViewHolders
					.get(convertView,
							R.id.rrly_completegoldtaskdetailscomment_comment);

			// getCount() > 1 means at least one real comment follows the placeholder. In that case
			// the title shows the bean's commentcount; otherwise it shows the empty-comments text.
			if (position == 0) {
				nTvTitle.setVisibility(View.VISIBLE);
				nRrly_Comment.setVisibility(View.GONE);
				if (getCount() > 1) {
					nTvTitle.setText(getResources().getString(
							R.string.task_hotcomment)
							+ "("
							+ mCompleteGoldTaskBean.commentcount + ")");
				} else {
					nTvTitle.setText(R.string.task_emptyhotcomment);
				}

			} else {
				nTvTitle.setVisibility(View.GONE);
				nRrly_Comment.setVisibility(View.VISIBLE);
			}

			TextView nTvNickename = ViewHolders.get(convertView,
					R.id.tv_completegoldtaskdetailscomment_nickename);

			TextView nTvDate = ViewHolders.get(convertView,
					R.id.tv_completegoldtaskdetailscomment_date);
			TextView nTvContentmsg = ViewHolders.get(convertView,
					R.id.tv_completegoldtaskdetailscomment_contentmsg);

			// These run for the placeholder row too, but its comment block is hidden there.
			nTvNickename.setText(bean.nickename);
			nTvDate.setText(bean.date);
			nTvContentmsg.setText(bean.contentmsg);

			return convertView;
		}

	}
}
