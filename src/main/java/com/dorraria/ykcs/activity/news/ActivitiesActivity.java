/*
 * Shows a screen where the user holds a button to record a Speex audio clip, which is uploaded to
 * the server on release. It also shows a paged, pull-to-refresh list of translation entries and a
 * sort popup. onCreate binds views and listeners, configures a speech recognizer and starts
 * LoadOriginalText. LoadTranslate fetches pages of ten entries into translateList, which
 * TranslateAdapter renders. The touch listener, the recorder and UpdateAudioFileTask share
 * spxFileName and recorderInstance: a press creates the file name and the recorder, and a release
 * stops recording and uploads that same file.
 */
package com.dorraria.ykcs.activity.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gauss.recorder.SpeexPlayer;
import com.gauss.recorder.SpeexRecorder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.custom.widget.RoundImageView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.OriginalListOut;
import com.dorraria.ykcs.http.apibean.TranslateBean;
import com.dorraria.ykcs.http.apibean.TranslateListOut;
import com.dorraria.ykcs.http.apibean.UpdateUserLogoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.task.GoldTaskWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ActivitiesActivity extends BaseActivity {

	/**
	 * Log tag used by the recognizer callbacks.
	 */
	private static String TAG = ActivitiesActivity.class.getSimpleName();

	private ImageButton back;

	private ImageView image;

	private TextView originalText;

	private Button leftBtn;

	private Button rightBtn;

	private ImageView speakVoiceAnim;

	private String pcmFilePath;

	/**
	 * Passed as the "id" extra when the rule web page is opened.
	 */
	private String translateId;

	private PopupWindow popupWindow;

	private Button ruleBtn;
	private Button sortBtn;

	/**
	 * Backing list for TranslateAdapter; a page fetched at offset 0 replaces its contents, and
	 * later pages are appended.
	 */
	private ArrayList<TranslateBean> translateList = new ArrayList<TranslateBean>();
	/**
	 * Set once a page returns fewer than ten entries; after that, LoadTranslate skips the request
	 * and only shows the no-more-messages toast.
	 */
	private boolean isNoMoreMsg;
	private PullToRefreshListView translateListView;
	/**
	 * Paging offset sent as "start"; it grows by 10 for each full page, so it reads 0, then 10,
	 * then 20.
	 */
	private int mintStart = 0;

	private Button speakBtn;

	private TranslateAdapter translateAdapter = null;

	/**
	 * 语音听写对象
	 */
	private SpeechRecognizer mIat;
	/**
	 * 音频文件名字
	 */
	private String spxFileName = null;
	/**
	 * A new recorder is created on each ACTION_DOWN; ACTION_UP and ACTION_CANCEL stop the one from
	 * the latest press.
	 */
	private SpeexRecorder recorderInstance = null;
	/**
	 * 结果list表item的点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Plays back the file named by spxFileName, which is the clip from the latest press of the
		// speak button; the tapped position and id are not used.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SpeexPlayer splayer = new SpeexPlayer(spxFileName);
			splayer.startPlay();
		}
	};
	/**
	 * Dispatches on view id; ids without a case, such as the left and right buttons registered in
	 * onCreate, fall to default and do nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.titlebar_left_btn:
				backLogic();
				break;
			case R.id.activity_rule:
				// Opens the rule web page, passing translateId and the stored user id as extras.
				Intent intent = new Intent(ActivitiesActivity.this, GoldTaskWebViewActivity.class);
				intent.putExtra("id", translateId);
				intent.putExtra("userId", SPManage.getUserid(ActivitiesActivity.this));
				startActivity(intent);
				break;
			case R.id.activity_sort:
				final Button sortTime;
				final Button sortScore;
				final Button sortLike;
				// The popup and its three sort buttons are built on the first tap and then reused,
				// so the chosen checkmark persists between openings.
				if (popupWindow == null) {
					View sortView = getLayoutInflater().inflate(R.layout.sort_view, null);
					popupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// A non-null background together with outside-touchable lets a tap outside the
					// popup dismiss it; focusable lets the popup take key events such as back.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);

					sortTime = (Button) sortView.findViewById(R.id.activity_sort_time);
					sortScore = (Button) sortView.findViewById(R.id.activity_sort_score);
					sortLike = (Button) sortView.findViewById(R.id.activity_sort_like);

					sortTime.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each sort option shows the choose drawable on the right of its own
							// button, clears the other two and closes the popup; only the
							// checkmarks change here.
							sortTime.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.choose), null);
							sortScore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							sortLike.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							popupWindow.dismiss();
						}
					});
					sortScore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sortTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							sortScore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.choose), null);
							sortLike.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							popupWindow.dismiss();
						}
					});
					sortLike.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sortTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							sortScore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							sortLike.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.choose), null);
							popupWindow.dismiss();
						}
					});
				}
				// Shows the popup anchored below the tapped sort button.
				popupWindow.showAsDropDown(v);
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities);
		// Records a custom analytics event whose key and label come from string resources.
		StatService.trackCustomEvent(this, getString((R.string.mta_activitykey)), getString(R.string.menu_activity));
		new UserStat(this, Conf.ClassName.ACTIVITY_MODEL).execute("");
		image = (ImageView) findViewById(R.id.activites_image);
		originalText = (TextView) findViewById(R.id.activites_originalText);
		speakBtn = (Button) findViewById(R.id.activites_speak);
		speakVoiceAnim = (ImageView) findViewById(R.id.activites_anmi);
		translateListView = (PullToRefreshListView) findViewById(R.id.activites_translate);
		translateListView.setOnRefreshListener(onRefreshListener2);
		translateListView.setOnItemClickListener(itemClickListener);
		leftBtn = (Button) findViewById(R.id.activites_left);
		rightBtn = (Button) findViewById(R.id.activites_right);
		back = (ImageButton) findViewById(R.id.titlebar_left_btn);
		ruleBtn = (Button) findViewById(R.id.activity_rule);
		sortBtn = (Button) findViewById(R.id.activity_sort);
		TextView title = (TextView) findViewById(R.id.titlebar_title_tv);
		title.setText(R.string.activity_title_text);

		leftBtn.setOnClickListener(onClickListener);
		rightBtn.setOnClickListener(onClickListener);
		speakBtn.setOnTouchListener(onTouchListener);
		ruleBtn.setOnClickListener(onClickListener);
		sortBtn.setOnClickListener(onClickListener);

		// The recognizer is set to Mandarin Chinese; vad_bos and vad_eos set the silence limits,
		// in milliseconds, before speech starts and after it ends.
		mIat = SpeechRecognizer.createRecognizer(this, null);
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("vad_bos", "4000");
		mIat.setParameter("vad_eos", "1000");
		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter("asr_ptt", "1");
		// The audio path takes whatever value pcmFilePath holds at this point.
		mIat.setParameter("asr_audio_path", pcmFilePath);

		new LoadOriginalText().execute("");
	}

	/**
	 * Both the system back key and the title back button route here; starting MainActivity and
	 * then finishing this screen takes it off the back stack.
	 */
	private void backLogic() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		backLogic();
	}

	@Override
	protected void onDestroy() {
		// Releases the recognizer's resources before the activity is torn down.
		if (mIat != null) {
			mIat.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Posts the paging window to the original-text URL while a dialog is shown; a null response or
	 * a result other than "1" shows a network-error toast.
	 */
	class LoadOriginalText extends AsyncTask<String, String, Boolean> {

		private OriginalListOut originalListOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(ActivitiesActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			// Both values are sent as strings in one JSON object, for example start "0" and end
			// "10".
			param.put("start", mintStart + "");
			param.put("end", "10");
			originalListOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_ORIGINAL_LIST), JSON.toJSONString(param), OriginalListOut.class, ActivitiesActivity.this);
			// Always returns true; success is judged in onPostExecute from the parsed response.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (!(originalListOut != null && "1".equalsIgnoreCase(originalListOut.result))) {
				showToastShort(R.string.network_error);
				return;
			}
		}
	}

	class LoadTranslate extends AsyncTask<String, String, Boolean> {

		private TranslateListOut translateListOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(ActivitiesActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// With isNoMoreMsg set, no request is made and translateListOut stays null;
			// onPostExecute returns at the no-more check before it would read that field.
			if (!isNoMoreMsg) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("start", mintStart + "");
				param.put("end", "10");
				translateListOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_NEWSLIST), JSON.toJSONString(param), TranslateListOut.class, ActivitiesActivity.this);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			// Ends the pull-to-refresh indicator whether or not the request succeeded.
			if (translateListView.isRefreshing()) {
				translateListView.onRefreshComplete();
			}
			if (isNoMoreMsg) {
				showToastShort(R.string.no_more_msg);
				return;
			}
			if (!(translateListOut != null && "1".equalsIgnoreCase(translateListOut.result))) {
				showToastShort(R.string.net_error);
				return;
			}
			// An offset of 0 marks the first page, so old rows are replaced instead of having new
			// rows appended to them.
			if (0 == mintStart) {
				translateList.clear();
			}
			translateList.addAll(translateListOut.data.list);
			// The adapter is created and attached on the first successful page; later pages only
			// notify it.
			if (null == translateAdapter) {
				translateAdapter = new TranslateAdapter();
				translateListView.setAdapter(translateAdapter);
			} else {
				translateAdapter.notifyDataSetChanged();
			}

			// A full page advances the offset by ten, and a shorter page marks the end. Example:
			// pages of 10, 10 and 4 move mintStart from 0 to 10 to 20; the page of 4 then sets
			// isNoMoreMsg and leaves mintStart at 20.
			if (translateListOut.data.list.size() >= 10) {
				mintStart += 10;
			} else {
				isNoMoreMsg = true;
			}

		}
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class TranslateHoler {
		RoundImageView logo;
		TextView nickName;
		Button speakBtn;
		TextView score;
		Button like;
		TextView likeCount;
	}

	/**
	 * Adapter over translateList; an item's id is its position.
	 */
	public class TranslateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return translateList.size();
		}

		@Override
		public TranslateBean getItem(int position) {
			return translateList.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TranslateHoler holder;
			// Inflates a row only when no recycled view is offered, and stores the holder in the
			// view's tag for reuse.
			if (null == convertView) {
				holder = new TranslateHoler();
				convertView = getLayoutInflater().inflate(R.layout.activities_item, null);
				holder.logo = (RoundImageView) convertView.findViewById(R.id.activities_item_logo);
				holder.nickName = (TextView) convertView.findViewById(R.id.activities_item_nickname);
				holder.speakBtn = (Button) convertView.findViewById(R.id.activities_item_speak);
				holder.score = (TextView) convertView.findViewById(R.id.activities_item_score);
				holder.like = (Button) convertView.findViewById(R.id.activities_item_like);
				holder.likeCount = (TextView) convertView.findViewById(R.id.activities_item_likeCount);
				convertView.setTag(holder);
			} else {
				holder = (TranslateHoler) convertView.getTag();
			}

			// The logo URL is the base logo path followed by application.userInfoBean.photo;
			// morenavactry is the fallback image, and the image is scaled with FIT_XY.
			getItem(position);
			Utils.setAfinalBitmap(ActivitiesActivity.this, Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
			        + application.userInfoBean.photo, holder.logo, R.drawable.morenavactry, ImageView.ScaleType.FIT_XY);

			return convertView;
		}
	}

	/**
	 * Press-and-hold recording on the speak button.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each press makes a unique name: sdCardAudioPath, then the UUID's 32 hex digits
				// without dashes, then ".spx".
				spxFileName = application.sdCardAudioPath + UUID.randomUUID().toString().replace("-", "") + ".spx";
				recorderInstance = new SpeexRecorder(spxFileName);
				System.out.println("开始录音了" + spxFileName);
				// The recorder runs on its own thread, and setRecording(true) is called after that
				// thread starts.
				Thread th = new Thread(recorderInstance);
				th.start();
				recorderInstance.setRecording(true);
				speakVoiceAnim.setVisibility(View.VISIBLE);
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				speakVoiceAnim.setVisibility(View.GONE);
				recorderInstance.setRecording(false);
				new UpdateAudioFileTask(spxFileName).execute("");
			} else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
				speakVoiceAnim.setVisibility(View.GONE);
				recorderInstance.setRecording(false);
			}
			// Returning false leaves the event unconsumed, so the button keeps its normal touch
			// handling.
			return false;
		}
	};

	/**
	 * Uploads one recorded file behind a progress dialog and reports the outcome with a toast.
	 */
	class UpdateAudioFileTask extends AsyncTask<String, String, String> {
		String fileName;
		UpdateUserLogoOut updateAudioFileOut;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ActivitiesActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		public UpdateAudioFileTask(String fileName) {
			super();
			this.fileName = fileName;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				File file = new File(fileName);
				// createNewFile makes an empty file only if none exists, and the append-mode
				// stream writes nothing, so an existing recording stays unchanged before it is
				// passed to the upload with two empty strings.
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file, true);
				fOut.flush();
				fOut.close();
				updateAudioFileOut = HttpCore.uploadAudioFile(Conf.GetUrLPath(Conf.Url.HTTPURL_ACTIVITY_UPDATEAUDIO_URL), file, "",
				        "", UpdateUserLogoOut.class, ActivitiesActivity.this);
			} catch (FileNotFoundException e) {
				// Exceptions are printed and leave updateAudioFileOut null, which onPostExecute
				// reports as a failed upload.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A null response or result "0" is a failure, as for the photo upload.
			if (updateAudioFileOut == null || "0".equalsIgnoreCase(updateAudioFileOut.result)) {
				Toast.makeText(ActivitiesActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			} else {
				// Any other result counts as success; for example, "1" shows the success toast.
				Toast.makeText(ActivitiesActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

			}
		}

	};

	/**
	 * 识别回调。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		// Recognizer callbacks log volume and the start and end of speech, hide the animation when
		// speech ends and show the recognized text.
		@Override
		public void onVolumeChanged(int volume) {
			LogUitl.d(TAG, "当前正在说话，音量大小：" + volume);
		}
		@Override
		public void onBeginOfSpeech() {
			LogUitl.d(TAG, "onBeginOfSpeech 开始说话");
		}

		@Override
		public void onEndOfSpeech() {
			LogUitl.d(TAG, "onBeginOfSpeech 结束说话");
			speakVoiceAnim.setVisibility(View.GONE);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			// Turns the result JSON into plain text through JsonParser; with asr_ptt set to "1",
			// results arrive in steps, and each one gets its own toast whatever isLast says.
			String text = JsonParser.parseIatResult(results.getResultString());
			Toast.makeText(ActivitiesActivity.this, text, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SpeechError error) {
			// Errors are only logged.
			LogUitl.d(TAG, " onError " + error.getPlainDescription(true));
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}
	};
	/**
	 * Registered on the translation list in onCreate; both handlers have empty bodies.
	 */
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	};
}
