/*
 * Plays one voice task's audio when its row icon is clicked, first downloading the file to
 * app.sdCardAudioPath if there is no local copy. The static isPlaying, currentPlayListener and
 * LastVoicePath are shared by all instances, so a new click stops whatever is playing and one clip
 * plays at a time. The bean's voicestate moves among FAIL, INPROGRESS and SUCCESS to choose
 * between downloading, waiting and playing. When playback ends, stopPlayVoice refreshes the
 * adapter so the rows redraw their icons.
 */
package com.dorraria.ykcs.ui.task;

import android.app.Activity;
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
import com.dorraria.ykcs.http.apibean.NewCommentBean;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 点击语音播放事件
 */
public class NewCommentTaskVoicePlayClickListener implements View.OnClickListener {

	ImageView voiceIconView;

	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Shared by all instances: it is true while a clip plays, and currentPlayListener holds the
	 * instance that started that clip.
	 */
	public static boolean isPlaying = false;
	public static NewCommentTaskVoicePlayClickListener currentPlayListener = null;
	/**
	 * Holds the taskid of the bean last clicked or playing, not a file path; a finished download
	 * plays only if this still matches its bean.
	 */
	public static String LastVoicePath;
	private BaseAdapter adapter;
	private Activity mActivity;
	private NewCommentBean mBean;
	private ProgressBar mProgressBar;

	public static final int FAIL = 0;
	public static final int INPROGRESS = 1;
	public static final int SUCCESS = 2;

	public NewCommentTaskVoicePlayClickListener(ImageView v, BaseAdapter adapter, Activity activity, NewCommentBean nBean,ProgressBar nProgressBar) {
		this.adapter = adapter;
		voiceIconView = v;
		mActivity = activity;
		mBean = nBean;
		mProgressBar = nProgressBar;
	}

	public void stopPlayVoice() {
		voiceAnimation.stop();
		if(mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		LastVoicePath = null;
		// With an adapter, redrawing the rows resets the icon through getView; without one, the
		// icon is reset here directly.
		if (adapter != null) 
		{
			adapter.notifyDataSetChanged();
		} 
		else 
		{
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		}
	}

	public void playVoice(String filePath) {  

		LastVoicePath = mBean.taskid ;
		AudioManager audioManager = (AudioManager) mActivity.getSystemService(Activity.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();  

		// Sets normal mode with the speakerphone on, so the clip plays through the loudspeaker on
		// the music stream.
		audioManager.setMode(AudioManager.MODE_NORMAL);  
		audioManager.setSpeakerphoneOn(true);  

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare(); 
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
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

		} 
		catch (Exception e) { 
			// A source that cannot be set or prepared marks the bean FAIL and deletes the file, so
			// the next click downloads it again.
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
			mBean.voicestate = FAIL;
			new File(filePath).delete();
		}  
	}

	// show the voice playing animation  
	private void showAnimation() {  
		voiceIconView.setImageResource(R.anim.voice_from_icon);
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}  

	@Override  
	public void onClick(View v) { 
		// A click on the row that is already playing only stops it; a click on another row stops
		// the current clip and then goes on to play this one.
		if(isPlaying) 
		{
			// 判断前后播放的是不是同一条记录，如果是，停止，不是，播放本条
			if (LastVoicePath != null && LastVoicePath.equals(mBean.taskid)) 
			{
				currentPlayListener.stopPlayVoice(); // 本身正在播放，stop  
				return;  
			}  
			currentPlayListener.stopPlayVoice(); // 播放另一个，要先停止前一个  
		}

		if (mBean.context == null)
		{
			return;
		}
		LastVoicePath = mBean.taskid;
		MyApplication app = MyApplication.getInstance();
		// The local name is the last path segment of context: for "a/b/clip.amr" the file is
		// sdCardAudioPath + "clip.amr", and with no slash the whole context is used.
		String answerPath = app.sdCardAudioPath + mBean.context.substring(mBean.context.lastIndexOf("/")+1, mBean.context.length()); 
		// 验证文件是否存在
		if(mBean.voicestate != INPROGRESS)
		{
			// Skipped while a download runs, so a partly written file is not taken as complete.
			File file = new File(answerPath);
			//文件是否存在
			if(file.exists() && file.isFile())
			{
				mBean.voicestate = SUCCESS;
			} 			
		}              

		// INPROGRESS matches neither branch, so a click during a download does nothing beyond
		// stopping any clip.
		if(mBean.voicestate == SUCCESS)
		{
			playVoice(answerPath);
		}
		else if(mBean.voicestate == FAIL)
		{
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				return;
			}
			// 下载
			if(mBean.context != null && mBean.context.length() > 0)
			{
				FinalHttp finalHttp = new FinalHttp();
				// The true argument is FinalHttp's resume flag, so a partial download can continue
				// rather than restart.
				finalHttp.download(mBean.context, answerPath, true, new AjaxCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
						mProgressBar.setVisibility(View.VISIBLE);
						mBean.voicestate = INPROGRESS ;					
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

						// Plays only if this bean is still the last one clicked; after a click
						// elsewhere during the download, the file is saved but not played.
						if (LastVoicePath != null && LastVoicePath.equals(mBean.taskid)) 
						{
							playVoice(t.getAbsoluteFile().toString()); 
						}

					}

				}); 
			}
		}
	} 
}
