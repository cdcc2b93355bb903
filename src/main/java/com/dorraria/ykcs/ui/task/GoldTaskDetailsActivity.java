/*
 * Shows one gold task passed in as JSON and lets the user claim it, answer it or give it back,
 * while counting down its remaining time. Init parses the "Bean" extra into mGoldTaskBean, renders
 * text, an image or a voice control according to the task type, then starts TaskLastTimeTask to
 * fetch the countdown. The countdown is held in recLen and decremented once per second by handler
 * messages, and when it runs out the shown gold is halved. mIsRobState decides whether the commit
 * button submits an answer through LoadCommitAnswerTask or claims the task through LoadRobTask,
 * which sets it true after a successful claim.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.CommitAnswerOut;
import com.dorraria.ykcs.http.apibean.GoldTaskBean;
import com.dorraria.ykcs.http.apibean.RobTaskOut;
import com.dorraria.ykcs.http.apibean.TaskLastTimeOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GoldTaskDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int DETAILCODE = 1001;
	private TextView mTvQuestion;
	private TextView mTvGold;
	private TextView mTvLastTime;
	private ImageView mIvPir;
	private Button mBtCommit;
	private EditText mEtAnswer;
	private ImageView mIvVoice;
	private GoldTaskBean mGoldTaskBean;
	private ProgressBar mProgressBar;
	/**
	 * True while the user holds the task: the answer field is visible, commit submits an answer,
	 * and leaving asks for confirmation. It comes from the "isRobState" extra or is set by a
	 * successful claim.
	 */
	private boolean mIsRobState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goldtaskdetails_activity);
		Init();
	}

	private void Init() {
		ImageButton nIbtn = (ImageButton) findViewById(R.id.titlebar_left_btn);
		nIbtn.setOnClickListener(this);
		TextView nTvTitle = (TextView) findViewById(R.id.titlebar_title_tv);
		nTvTitle.setText(R.string.task_goldtask);

		findViewById(R.id.rrly_goldtaskdetails_tsukkomi)
				.setOnClickListener(this);
		findViewById(R.id.rrly_goldtaskdetails_annswerrule)
				.setOnClickListener(this);

		mIsRobState = getIntent().getBooleanExtra("isRobState", false);
		// The "Bean" extra must hold a GoldTaskBean as JSON; every later step and all three
		// background tasks read this object.
		mGoldTaskBean = JSON.parseObject(getIntent().getStringExtra("Bean"),
				GoldTaskBean.class);
		mTvQuestion = (TextView) findViewById(R.id.tv_goldtaskdetails_question);
		mTvGold = (TextView) findViewById(R.id.tv_goldtaskdetails_gold);
		mTvLastTime = (TextView) findViewById(R.id.tv_goldtaskdetails_lasttime);
		mTvGold.setText(mGoldTaskBean.awardgold);
		// The brackets are added in place, so the span lengths below include them; e.g. "EN"
		// becomes "【EN】" of length 4, and the green colour covers those 4 characters.
		mGoldTaskBean.languagetype = "【" + mGoldTaskBean.languagetype + "】";
		// 任务类型文字
		if (mGoldTaskBean.tasktype.equalsIgnoreCase("1")) {
			String context = mGoldTaskBean.languagetype + "\t"
					+ mGoldTaskBean.question;
			SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(
					context);
			SSBQuestion.setSpan(new ForegroundColorSpan(Color
					.parseColor("#10ae6b")), 0,
					mGoldTaskBean.languagetype.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvQuestion.setText(SSBQuestion);
			// 任务类型图片
			mIvPir = (ImageView) findViewById(R.id.iv_goldtaskdetails_pir);
			mIvPir.setVisibility(View.VISIBLE);
			mIvPir.setOnClickListener(this);
			// mdpicSize is read as "W*H", and the image is scaled to the screen width minus 30dp
			// with its aspect ratio kept; e.g. "800*400" on a 1080px screen at density 3 gives
			// width 1080-90=990, ratio 2.0, height 495.
			if (mGoldTaskBean.mdpicSize != null
					&& !TextUtils.isEmpty(mGoldTaskBean.mdpicSize)) {
				// 适配不同分辨率的图片加载
				int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
								.getDisplayMetrics());
				int width = Utils.getWindowsW_H(this, true) - pageMargin;

				int nPic_width = Integer.parseInt(mGoldTaskBean.mdpicSize
						.substring(0, mGoldTaskBean.mdpicSize.indexOf("*")));
				int nPic_higth = Integer.parseInt(mGoldTaskBean.mdpicSize
						.substring(mGoldTaskBean.mdpicSize.indexOf("*") + 1,
								mGoldTaskBean.mdpicSize.length()));
				float bl = nPic_width / (float) nPic_higth;

				int hight = Math.round(width / bl);
				Picasso.with(this)
				.load(mGoldTaskBean.mdpicUrl)
				// 图片链接
						.error(R.drawable.morenimgmax)
						// 图片加载出错时的默认图片
						.centerCrop()
						// 开启center crop
						.placeholder(R.drawable.morenimgmax)
						// 图片正在加载时的默认图片
						.resize(width, hight)
						// 图片需要重写到的宽高
						.into(mIvPir); // 将图片显示的目标View

			} else {
				// Without a size the image is forced to a fixed 680x170 pixels.
				Picasso.with(this)
						.load(mGoldTaskBean.mdpicUrl)
						// 图片链接
						.error(R.drawable.morenimgmax)
						// 图片加载出错时的默认图片
						.centerCrop()
						// 开启center crop
						.placeholder(R.drawable.morenimgmax)
						// 图片正在加载时的默认图片
						.resize(680, 170)
						// 图片需要重写到的宽高
						.into(mIvPir); // 将图片显示的目标View
			}

		} else if (mGoldTaskBean.tasktype.equalsIgnoreCase("2")) {
			String context = mGoldTaskBean.languagetype + "\t"
					+ mGoldTaskBean.context;
			SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(
					context);
			SSBQuestion.setSpan(new ForegroundColorSpan(Color
					.parseColor("#10ae6b")), 0,
					mGoldTaskBean.languagetype.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvQuestion.setText(SSBQuestion);

		} else {
			findViewById(R.id.rrly_goldtaskdetails_voice).setVisibility(
					View.VISIBLE);
			mTvQuestion.setText(mGoldTaskBean.languagetype);
			mTvQuestion.setTextColor(Color.parseColor("#10ae6b"));
			mIvVoice = (ImageView) findViewById(R.id.iv_goldtaskdetails_voice);
			mProgressBar = (ProgressBar) findViewById(R.id.pb_goldtaskdetails_sending);
			// The voice listener gets the bean and the progress bar so it can play the task's
			// audio and show progress.
			mIvVoice.setOnClickListener(new TaskVoicePlayClickListener(mIvVoice, null,
					GoldTaskDetailsActivity.this, mGoldTaskBean, mProgressBar));
		}
		mEtAnswer = (EditText) findViewById(R.id.et_goldtaskdetails_answer);
		mBtCommit = (Button) findViewById(R.id.bt_goldtaskdetails_commit);
		mBtCommit.setOnClickListener(this);
		// An empty time switches the button to the claim text; the check below overrides it again
		// when the task is already held.
		if (mGoldTaskBean.time.length() <= 0) {
			mBtCommit.setText(R.string.task_gettask);
		}

		if (mIsRobState) {
			mEtAnswer.setVisibility(View.VISIBLE);
			mBtCommit.setText(R.string.task_commit);
		}

		// The countdown is fetched with a loading dialog each time the screen is created.
		new TaskLastTimeTask(true).execute("");
	}

	/**
	 * When the task is held, confirming sends a give-up request (requestType "2", no dialog) and
	 * closes at once without waiting for the reply; otherwise the screen just closes.
	 */
	private void forgoTaskHint() {
		if (mIsRobState) {
			String[] nOtherBtn = { getResources().getString(
					R.string.mymsg_delDialog_no) };

			PSAlertView
					.showAlertView(
							this,
							getResources()
									.getString(R.string.scan_dialog_tip),
							getResources().getString(
									R.string.task_forgotaskhint),
							getResources().getString(
									R.string.mymsg_delDialog_yes),
							new PSAlertView.OnAlertViewClickListener() {

								public void OnAlertViewClick() {
									// 调用接口，将任务返回任务圈
									new LoadRobTask(false, false)
											.execute("");
									finish();
								}
							}, nOtherBtn, null, false);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With recLen at 0, a tick still queued drives it to -1, so the handler does not schedule
		// another.
		recLen = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			forgoTaskHint();
			break;
		case R.id.iv_goldtaskdetails_pir: // 跳转到大图界面
			Intent nIntent = new Intent(this, GoldTaskHDPicActivity.class);
			// Both URLs are passed because the full-screen view uses the cached small picture as
			// its placeholder while the HD one loads.
			nIntent.putExtra("PicUrl", mGoldTaskBean.picUrl);
			nIntent.putExtra("HDPicUrl", mGoldTaskBean.hdpicUrl);
			startActivity(nIntent);
			break;
		case R.id.bt_goldtaskdetails_commit:
			if (mIsRobState) {
				// 提交答案处理。含校验。调用接口提交答案，调用成功后返回界面
				String nStrAnswer = mEtAnswer.getText().toString();
				if (TextUtils.isEmpty(nStrAnswer)) {
					showToastShort(R.string.task_commitanswerhint);
				} else {
					String[] nOtherBtn = { getResources().getString(
							R.string.task_commitanswerdialog_no) };

					PSAlertView
							.showAlertView(
									this,
									getResources().getString(
											R.string.scan_dialog_tip),
									getResources()
											.getString(R.string.task_commitanswerdialoghint),
									getResources()
											.getString(R.string.task_commitanswerdialog_yes),
									new PSAlertView.OnAlertViewClickListener() {
										public void OnAlertViewClick() {
											// The answer text is read again inside the task when
											// the request is built.
											new LoadCommitAnswerTask(true)
													.execute("");
										}
									}, nOtherBtn, null, false).show();
				}
			} else {
				// 调用接口，获得任务
				new LoadRobTask(true, true).execute("");
			}
			break;

		case R.id.rrly_goldtaskdetails_tsukkomi: // 槽点
			Intent toTsukkomi = new Intent(this, GoldTaskWebViewActivity.class);
			toTsukkomi.putExtra("isTsukkomi", true);
			// The title is passed as a string resource id, not as text.
			toTsukkomi.putExtra("title", R.string.task_tsukkomi);
			toTsukkomi.putExtra("taskid", mGoldTaskBean.taskid);
			startActivity(toTsukkomi);
			break;
		case R.id.rrly_goldtaskdetails_annswerrule: // 答题系统规则
			Intent toannswerrule = new Intent(this,
					GoldTaskWebViewActivity.class);
			toannswerrule.putExtra("title", R.string.task_annswerrule);
			startActivity(toannswerrule);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		forgoTaskHint();
	}

	/**
	 * Posts taskid, version and the typed answer to the submit-answer URL. A null reply or a
	 * result other than "1" shows the network error toast; result "1" shows the server message if
	 * present and closes the screen.
	 */
	class LoadCommitAnswerTask extends AsyncTask<String, String, Boolean> {
		private boolean showDialog;
		private CommitAnswerOut mCommitAnswerOut;

		public LoadCommitAnswerTask(boolean isShowDialog) {
			super();
			showDialog = isShowDialog;
		}

		/**
		 * 运行在UI线程中，在调用doInBackground()之前执行
		 */
		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(GoldTaskDetailsActivity.this);
			}
		}

		/**
		 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法 将长时间的任务放在此处
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("taskid", mGoldTaskBean.taskid);
			param.put("version", mGoldTaskBean.version);
			param.put("answer", mEtAnswer.getText().toString());

			mCommitAnswerOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_SUBMITANSWER),
					JSON.toJSONString(param), CommitAnswerOut.class,
					GoldTaskDetailsActivity.this);

			// HttpCore returning null is treated as a network failure.
			if (mCommitAnswerOut != null) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * UI线程中执行 在doInBackground()完成后，系统会自动调用此方法
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog) {
				DialogUtils.dismiss();
			}
			if (!result) {
				showToastShort(R.string.net_error);
			} else {
				// When result is "1", data is used without a null check, so the server must send
				// it.
				if ("1".equalsIgnoreCase(mCommitAnswerOut.result)) {
					if (mCommitAnswerOut.data.msg != null
							&& mCommitAnswerOut.data.msg.length() > 0) {
						Toast.makeText(GoldTaskDetailsActivity.this,
								mCommitAnswerOut.data.msg, Toast.LENGTH_SHORT)
								.show();
					}
					finish();
				} else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}

	/**
	 * Sends a claim (isRob true, requestType "1") or a give-up (isRob false, requestType "2") for
	 * the task. Only claim replies are handled on completion; give-up replies are ignored because
	 * the screen has already closed.
	 */
	class LoadRobTask extends AsyncTask<String, String, Boolean> {
		private boolean showDialog;
		private boolean isRob;
		private RobTaskOut mRobTaskOut;

		public LoadRobTask(boolean isShowDialog, boolean nIsRob) {
			super();
			showDialog = isShowDialog;
			isRob = nIsRob;
		}

		/**
		 * 运行在UI线程中，在调用doInBackground()之前执行
		 */
		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(GoldTaskDetailsActivity.this);
			}
		}

		/**
		 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法 将长时间的任务放在此处
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("taskid", mGoldTaskBean.taskid);
			param.put("version", mGoldTaskBean.version);
			if (isRob) {
				param.put("requestType", "1");
			} else {
				param.put("requestType", "2");
			}

			mRobTaskOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_RECEIVEORGIVEUPTASK),
					JSON.toJSONString(param), RobTaskOut.class,
					GoldTaskDetailsActivity.this);

			if (mRobTaskOut != null) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * UI线程中执行 在doInBackground()完成后，系统会自动调用此方法
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// Give-up requests run without a dialog and need no UI update, so the whole result is
			// skipped for them.
			if (isRob) {
				if (showDialog) {
					DialogUtils.dismiss();
				}
				if (!result) {
					showToastShort(R.string.net_error);
				} else {
					if (mRobTaskOut != null && mRobTaskOut.data != null
							&& "1".equalsIgnoreCase(mRobTaskOut.result)
							&& mRobTaskOut.data.msg != null) {
						// A non-empty message is shown and the screen closes; an empty message
						// means the claim took effect, so the screen switches to answering mode.
						if (mRobTaskOut.data.msg.length() > 0) {
							Toast.makeText(GoldTaskDetailsActivity.this,
									mRobTaskOut.data.msg, Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							mBtCommit.setText(R.string.task_commit);
							mEtAnswer.setVisibility(View.VISIBLE);
							mIsRobState = true;
						}
					} else {
						showToastShort(R.string.net_error);
					}
				}
			}
		}
	}

	/**
	 * Remaining seconds of the task, set by TaskLastTimeTask and decremented once per tick by the
	 * handler.
	 */
	private long recLen;
	/**
	 * Message 1 is a one-second tick: it decrements recLen, redraws the time, and posts itself
	 * again while recLen is above 0. When it reaches 0 the award is halved, e.g. awardgold "10"
	 * shows "5.0".
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {// handle message
			switch (msg.what) {

			case 1:
				recLen--;

				mTvLastTime.setText(getLastTime(recLen));

				if (recLen > 0) {// 判断计时器大于0
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {// 计时器小于等于0
					float gold = Float.parseFloat(mGoldTaskBean.awardgold) / 2f;
					mTvGold.setText(Float.toString(gold));
					mTvLastTime.setText(R.string.task_without);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Formats seconds as the resource prefix plus HH:MM:SS, with hours taken modulo one day so
	 * whole days drop out; e.g. 90061 s leaves 3661 s, giving "01:01:01".
	 */
	private String getLastTime(long second) {
		long hours = second % (3600 * 24) / 3600;
		long minutes = second % 3600 / 60;
		long ss = second % 60;

		String sss;
		String hourss;
		String minutess;
		if (ss >= 0 && ss < 10) {
			sss = "0" + ss;
		} else {
			sss = ss + "";
		}

		if (hours >= 0 && hours < 10) {
			hourss = "0" + hours;
		} else {
			hourss = hours + "";
		}

		if (minutes >= 0 && minutes < 10) {
			minutess = "0" + minutes;
		} else {
			minutess = minutes + "";
		}

		String nStrTime = getResources().getString(R.string.task_lasttime);
		StringBuilder sb = new StringBuilder(nStrTime);
		sb.append(hourss).append(":").append(minutess).append(":").append(sss);
		return sb.toString();
	}

	/**
	 * Posts the taskid to the over-time URL. A non-empty countdown starts the ticks, and an empty
	 * one shows the expired text and the award gold, halved only when the task's time is set.
	 */
	class TaskLastTimeTask extends AsyncTask<String, String, Boolean> {
		private boolean showDialog;
		private TaskLastTimeOut mTaskLastTimeOut;

		public TaskLastTimeTask(boolean isShowDialog) {
			super();
			showDialog = isShowDialog;
		}

		/**
		 * 运行在UI线程中，在调用doInBackground()之前执行
		 */
		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(GoldTaskDetailsActivity.this);
			}
		}

		/**
		 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法 将长时间的任务放在此处
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("taskid", mGoldTaskBean.taskid);
			mTaskLastTimeOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_GETTASKOVETTIME),
					JSON.toJSONString(param), TaskLastTimeOut.class,
					GoldTaskDetailsActivity.this);

			if (mTaskLastTimeOut != null) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * UI线程中执行 在doInBackground()完成后，系统会自动调用此方法
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog) {
				DialogUtils.dismiss();
			}
			// A failed request or a missing countdown leaves the time text unchanged and starts no
			// ticks.
			if (result && mTaskLastTimeOut.data != null&&mTaskLastTimeOut.data.countdown!= null) {
					if (mTaskLastTimeOut.data.countdown.length() > 0) {
						recLen = Long.parseLong(mTaskLastTimeOut.data.countdown);
						mTvLastTime.setText(getLastTime(recLen));
						Message message = handler.obtainMessage(1);
						// The first tick is delayed one second because the starting value has just
						// been drawn.
						handler.sendMessageDelayed(message, 1000);
					} else {
						mTvLastTime.setText(R.string.task_without);
						mTvGold.setText(mGoldTaskBean.awardgold);
						//如果可以直接领取才打折
						if (mGoldTaskBean.time != null && mGoldTaskBean.time.length()>0) {
							float gold = Float.parseFloat(mGoldTaskBean.awardgold) / 2f;
							mTvGold.setText(Float.toString(gold));
						}
					}
			}
		}
	}
}
