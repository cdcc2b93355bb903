/*
 * Plays a task's voice clip when its list row is clicked, first downloading it into the app's
 * audio folder if no local copy exists. Static fields shared by every listener instance
 * (isPlaying, currentPlayListener and LastVoicePath, which holds a task id) let a click on any row
 * stop the clip now playing, and a second click on the same task only stops it. The bean's
 * voicestate moves between FAIL, INPROGRESS and SUCCESS as downloads start, fail or finish, and a
 * finished download plays only if its task is still the last one clicked.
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
import com.dorraria.ykcs.http.apibean.GoldTaskBean;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class TaskVoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static TaskVoicePlayClickListener currentPlayListener = null;
	private BaseAdapter adapter;// 任务列表适配
	private Activity mActivity;// 自己活动
	private GoldTaskBean mBean;// 数据
	ImageView voiceIconView;// 播放的动画, 转
	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;
	private ProgressBar mProgressBar; // 进度

	public static final int FAIL = 0;
	public static final int INPROGRESS = 1;
	public static final int SUCCESS = 2;
	public static String LastVoicePath = null;


	/**
	 * 任务适配声音出入口
	 * @param iv  动画
	 * @param adapter  适配结构
	 * @param activity  当前
	 * @param mBean  声音数据
	 * @param mProgressBar  进度
	 */
	public TaskVoicePlayClickListener(ImageView iv, BaseAdapter adapter,
			Activity activity, GoldTaskBean mBean,
			ProgressBar mProgressBar) {
		this.adapter = adapter;
		this.voiceIconView = iv;
		this.mActivity = activity;
		this.mBean = mBean;
		this.mProgressBar = mProgressBar;
	}

	/**
	 * 停止播放
	 */
	public void stopPlayVoice() {
		// Clears the shared play state; with an adapter, notifyDataSetChanged lets the list redraw
		// its rows, and without one the icon is reset directly.
		voiceAnimation.stop();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();

		}
		isPlaying = false;
		LastVoicePath = null;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		}
	}

	/**
	 * 播放音频
	 * 
	 * @param filePath
	 */
	public void playVoice(String filePath) {
		// Stores the task id rather than filePath, so onClick and the download callback compare
		// ids.
		LastVoicePath = mBean.taskid;
		AudioManager audioManager = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// prepare is synchronous, so an unreadable file throws here; the catch marks the bean FAIL
		// and deletes the file so the next click downloads it again.
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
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
			mediaPlayer.release();
			mediaPlayer = null;
			mBean.voicestate = FAIL;
			new File(filePath).delete();
		}
	}

	/**
	 * 显示动画
	 */
	private void showAnimation() {
		// play voice, and start animation
		voiceIconView.setImageResource(R.anim.voice_from_icon);
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			if (LastVoicePath != null && LastVoicePath.equals(mBean.taskid)) {
				currentPlayListener.stopPlayVoice();
				return;
			}
			currentPlayListener.stopPlayVoice();

		}
		LastVoicePath = mBean.taskid;
		// With no clip URL nothing plays, though LastVoicePath already names this task.
		if (mBean.context == null) {
			return;
		}
		MyApplication mApp = MyApplication.getInstance();
		// The local name is the URL's last segment; for example, a context ending in /a/b.amr maps
		// to sdCardAudioPath followed by b.amr.
		final String filePath = mApp.sdCardAudioPath
				+ (mBean.context.substring(mBean.context.lastIndexOf("/") + 1,
						mBean.context.length()));

		// While a download is running the state stays INPROGRESS even if the file already exists;
		// otherwise an existing file marks the bean SUCCESS.
		if (mBean.voicestate != INPROGRESS) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				mBean.voicestate = SUCCESS;
			}
		}
		if (mBean.voicestate == SUCCESS) {
			playVoice(filePath);
		} else if (mBean.voicestate == FAIL) {
			// 创建下载
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& mBean.context != null && mBean.context.length() > 0) {
				// Reached only in state FAIL with external storage mounted; a click in state
				// INPROGRESS skips both branches and does nothing.
				FinalHttp fh = new FinalHttp();
				fh.download(mBean.context, filePath, true,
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
								// Plays only if this task is still the last one clicked and was
								// not stopped meanwhile, so a late download does not interrupt
								// another row.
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
