/*
 * Handles clicks on a task's voice item by playing the audio file cached in the app's audio
 * directory, or downloading it first when no local copy is found. Static fields hold the listener
 * that is playing and the task id last asked for. A click on the playing item stops it, and a
 * click on another item stops the old one first. The bean's voicestate moves between FAIL,
 * INPROGRESS and SUCCESS as downloads start, fail or finish.
 */
package com.dorraria.ykcs.ui.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.CompleteGoldTaskBean;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 语音播放
 */
public class ComTaskVoicePlayClickListener implements View.OnClickListener {

	private CompleteGoldTaskBean mBean;

	/**
	 * Values for the bean's voicestate; only FAIL, with storage mounted, lets a click start a
	 * download.
	 */
	public static final int INPROGRESS = 1;
	public static final int SUCCESS = 2;
	public static final int FAIL = 0;

	public static boolean isPlaying = false;
	public static ComTaskVoicePlayClickListener currentPlayListener = null;

	/**
	 * Holds a task id rather than a path: the one last clicked or played, cleared when playback
	 * stops.
	 */
	public static String LastVoicePath;

	ImageView voiceIconView;

	private ProgressBar mProgressBar;

	private AnimationDrawable voiceAnimation = null;
	private Activity mActivity;

	MediaPlayer mediaPlayer = null;

	private BaseAdapter adapter;

	public ComTaskVoicePlayClickListener(ImageView v, BaseAdapter adapter,
			Activity activity, CompleteGoldTaskBean nBean,
			ProgressBar nProgressBar) {
		this.adapter = adapter;
		voiceIconView = v;
		mActivity = activity;
		mBean = nBean;
		mProgressBar = nProgressBar;
	}

	/**
	 * Must be called on the listener that started playback, after showAnimation has set
	 * voiceAnimation.
	 */
	public void stopPlayVoice() {
		// 停止语音播放动画
		voiceAnimation.stop();
		// 停止语音播放,释放资源
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		LastVoicePath = null;
		// With an adapter the list rows are refreshed; without one the icon is reset here.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			// 把语音播放按钮换成播放结束的图片
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		}

	}

	public void playVoice(String filePath) {
		// Recording the task id makes the next click on the same item act as a stop.
		LastVoicePath = mBean.taskid;
		AudioManager audioManager = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();

		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// The player is released and nulled before stopPlayVoice, so that
							// method does not stop or release it a second time.
							mediaPlayer.release();
							mediaPlayer = null;
							stopPlayVoice(); // stop animation
						}
					});
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();
		} catch (Exception e) {
			// On any setup failure the cached file is deleted and the state set to FAIL, so the
			// next click downloads it again.
			mediaPlayer.release();
			mediaPlayer = null;
			mBean.voicestate = FAIL;
			new File(filePath).delete();
		}
	}

	// show the voice playing animation
	private void showAnimation() {
		// 播放动画
		voiceIconView.setImageResource(R.anim.voice_from_icon);
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {

		if (isPlaying) {
			// A second click on the playing item only stops it; a click on a different item stops
			// the current one and goes on to play its own.
			if (LastVoicePath != null && LastVoicePath.equals(mBean.taskid)) {
				currentPlayListener.stopPlayVoice();
				return;
			}
			currentPlayListener.stopPlayVoice();
		}

		LastVoicePath = mBean.taskid;
		MyApplication app = MyApplication.getInstance();
		if (mBean.context == null) {
			return;
		}
		// Only the last URL segment names the local file, e.g. a context ending in
		// "/voices/12.amr" gives sdCardAudioPath + "12.amr".
		String target = app.sdCardAudioPath
				+ mBean.context.substring(
						mBean.context.lastIndexOf("/") + 1,
						mBean.context.length());
		// The file check is skipped during a download, so a file still being written is not marked
		// SUCCESS.
		if (mBean.voicestate != INPROGRESS) {
			File file = new File(target);
			if (file.exists() && file.isFile()) {
				mBean.voicestate = SUCCESS;
			}
		}
		if (mBean.voicestate == SUCCESS) {
			playVoice(target);
		} else if (mBean.voicestate == FAIL
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			if (mBean.context != null && mBean.context.length() > 0) {
				FinalHttp fh = new FinalHttp();
				fh.download(mBean.context, target, true,
						new AjaxCallBack<File>() {
							@Override
							public void onStart() {
								super.onStart();
								mProgressBar.setVisibility(View.VISIBLE);
								mBean.voicestate = INPROGRESS;

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								mProgressBar.setVisibility(View.INVISIBLE);
								mBean.voicestate = FAIL;
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								mProgressBar.setVisibility(View.INVISIBLE);
								mBean.voicestate = SUCCESS;
								// If another item was clicked while downloading, LastVoicePath has
								// changed and the file is kept without being played.
								if (LastVoicePath != null
										&& LastVoicePath.equals(mBean.taskid)) {
									playVoice(t.getAbsoluteFile().toString());
								}
							}
						});
			}

		}
	}

}
