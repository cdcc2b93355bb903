/*
 * Runs a dubbing screen: a silent copy of a video plays while the microphone is recorded to an AMR
 * file, and the take can then be previewed, reset and sent to the server. Recording is driven by
 * the video player. handleRecord and playWhitRecord only set flags and start or pause the player.
 * The VideoPlayListener callbacks (onVideoStart, onVideoPause, onVideoGoOn, onVideoComplete) then
 * start, pause or stop either the MediaRecorderHelper or the AudioPlayer. The shared flags
 * isFirstRecord, playWithRecord and recordFileUploaded, together with the recorder's state, decide
 * which branch runs. Saving gets a Qiniu token, uploads the file, then calls postFileUrl, which
 * either publishes a new dubbing record or updates the existing one.
 */
package com.dorraria.ykcs.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestBase;
import com.dorraria.ykcs.http.request.RequestPublishRecord;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.http.upload.UploadHelper;
import com.dorraria.ykcs.model.CaptionLineBean;
import com.dorraria.ykcs.model.CommonBean;
import com.dorraria.ykcs.model.QiniuTokenBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.adapter.CaptionAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.AudioPlayer;
import com.dorraria.ykcs.utils.CacheUtils;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.LogUtils;
import com.dorraria.ykcs.utils.MediaRecorderHelper;
import com.dorraria.ykcs.utils.StatusBarUtils;
import com.dorraria.ykcs.utils.StringUtils;
import com.dorraria.ykcs.utils.VideoPlayController;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.DialogProgress;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Recording never starts inside a click handler; it starts only in onVideoStart, once the player
 * has begun playing.
 */
public class VideoRecordActivity extends BaseActivity implements VideoPlayController.VideoPlayListener {

    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;

    @BindView(R.id.bottom)
    View bottom;
    @BindView(R.id.btn_record)
    Button btn_record;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_record_status)
    TextView tv_record_status;
    @BindView(R.id.tv_totalTime)
    TextView tv_totalTime;
    @BindView(R.id.tv_current_time)
    TextView tv_current_time;
    @BindView(R.id.img_record_progress)
    ImageView img_record_progress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Rebuilt by every init call and stopped in onDestroy.
     */
    private VideoPlayController videoPlayController;
    /**
     * Null means no take exists. It is created lazily in handleRecord or onVideoStart with the
     * same file path, and set back to null by init and reset.
     */
    MediaRecorderHelper mediaRecorderHelper;
    /**
     * Plays either the new take or the existing dub's local file during previews; created on the
     * first onVideoStart that needs it.
     */
    AudioPlayer audioPlayer;
    /**
     * Becomes true after postFileUrl succeeds, or when the user agrees to discard on back. It
     * blocks a second upload and makes existNotUploadRecordFile false. startRecord sets it back to
     * false.
     */
    private boolean recordFileUploaded;
    /**
     * Zero means the server has no dubbing record yet, so postFileUrl publishes a new one; any
     * other value makes postFileUrl update that record by id.
     */
    private int oldAudioId;

    CaptionAdapter mAdapter;
    /**
     * True when dubbing the source language. It chooses the caption text shown, the file name
     * suffix and the language fields sent on publish.
     */
    private boolean isVoiceForSource;

    /**
     * Pixel width of fl_progress, which is the length of a full progress bar. It is measured
     * lazily and stays 0 until a measurement happens after layout.
     */
    public int recordFullWidth = 0;
    VideoBean videoBean;
    /**
     * Preview mode: while true, the video is paired with audioPlayer instead of the recorder.
     */
    private boolean playWithRecord = false;

    /**
     * False when an existing dub was opened. In that mode recording is refused until reset turns
     * this back to true.
     */
    private boolean isFirstRecord = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden until captions are ready. A new recording shows it at once in init; an existing
        // dub shows it only after loadCaption succeeds.
        bottom.setVisibility(View.INVISIBLE);
        // A denial here only shows a toast. handleRecord and onVideoStart ask again before any
        // recording starts.
        RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    Toast.makeText(VideoRecordActivity.this, R.string.permission_failed_record, Toast.LENGTH_LONG).show();

                }
            }
        });

        // onResume always follows onCreate, so init runs twice on launch, each time rebuilding the
        // controller and adapter.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because init nulls mediaRecorderHelper and resets the flags, returning to the screen
        // always starts from an empty take.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayController.stopVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen discards the current take: the file is cleared, the recorder is
        // stopped and the button label goes back to the start state.
        JCVideoPlayer.releaseAllVideos();
        refreshProgress(0);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (mediaRecorderHelper != null) {
            deleteRecordFile();
            mediaRecorderHelper.stopRecord();
            btn_record.setBackgroundResource(R.mipmap.icon_record);
            tv_record_status.setText("开始录音");
        }
    }

    private void init() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black), false);
        // The extra "data" holds the VideoBean as JSON. "isSource" and "isFirstRecord" both
        // default to true when absent.
        String data = getIntent().getStringExtra("data");
        isVoiceForSource = getIntent().getBooleanExtra("isSource", true);
        isFirstRecord = getIntent().getBooleanExtra("isFirstRecord", true);

        videoBean = JsonUtils.fromJson(data, VideoBean.class);
        // Seeking is turned off so the video position stays equal to the recorder's elapsed time;
        // handleRecord depends on this when it seeks back after a preview.
        videoplayer.setProgressSeekEnable(false);
        videoplayer.setUp(videoBean.noAudioVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        Picasso.with(this).load(videoBean.cover).into(videoplayer.thumbImageView);
        tv_totalTime.setText(StringUtils.formatSecondsToTimeStr(videoBean.duration));
        videoPlayController = new VideoPlayController(this, videoplayer, videoBean);
        videoPlayController.setPlayInLocal(true, !isFirstRecord);
        videoPlayController.setVideoPlayListener(this);

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        // An empty adapter is installed first so refreshCaption has an adapter to refresh. Both
        // branches below replace it.
        mAdapter = new CaptionAdapter(this, new ArrayList<CaptionLineBean>());
        recyclerView.setAdapter(mAdapter);
        if (isFirstRecord) {
            btn_save.setText("保存");
            bottom.setVisibility(View.VISIBLE);
            // Rewrites the caption objects in place before they are handed to the new adapter on
            // the next line.
            refreshCaption(videoBean.captions, isVoiceForSource);//隐藏另一语言
            mAdapter = new CaptionAdapter(this, videoBean.captions);
            recyclerView.setAdapter(mAdapter);
            // A new take starts with a zero-width progress bar.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_record_progress.getLayoutParams();
            layoutParams.width = 0;
            img_record_progress.setLayoutParams(layoutParams);
        } else {
            oldAudioId = videoBean.audioId;
            btn_save.setText("上传");
            mAdapter = new CaptionAdapter(this, new ArrayList<CaptionLineBean>());
            recyclerView.setAdapter(mAdapter);
            loadCaption();
            // Posted so fl_progress has been measured. An existing dub is shown as already
            // complete, with a full-width bar.
            img_record_progress.post(new Runnable() {
                @Override
                public void run() {
                    if (recordFullWidth == 0) {
                        recordFullWidth = findViewById(R.id.fl_progress).getMeasuredWidth();
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_record_progress.getLayoutParams();
                    layoutParams.width = recordFullWidth;
                    img_record_progress.setLayoutParams(layoutParams);
                }
            });
        }
        // Whatever init ran after, recording state starts fresh here.
        mediaRecorderHelper = null;
        playWithRecord = false;
        recordFileUploaded = false;
        CacheUtils.clearRecord(this);
    }

    /**
     * Keeps one language per caption line. For the target language, content_trans is copied into
     * content; content_trans is then blanked in every case. Example: with isSource false, a line
     * {content "A", content_trans "B"} becomes {content "B", content_trans ""}. Because
     * content_trans is blanked, each freshly loaded list should pass through here once.
     */
    private void refreshCaption(ArrayList<CaptionLineBean> data, boolean isSource) {
        for (CaptionLineBean lineBean : data) {
            if (!isSource) {
                lineBean.content = lineBean.content_trans;
            }
            lineBean.content_trans = "";
        }
        mAdapter.refresh(data);
    }

    @OnClick({R.id.btn_save, R.id.btn_record, R.id.tv_listen, R.id.fl_reset})
    void viewClick(View view) {
        switch (view.getId()) {
            // A new take is only saved (isRelease 0); for an existing dub the button publishes
            // (isRelease 1).
            case R.id.btn_save:
                if (isFirstRecord) {
                    if (oldAudioId == 0) {
                        uploadRecord(0);
                    } else {
                        uploadRecord(0);
                    }
                } else {
                    uploadRecord(1);
                }
                break;
            case R.id.btn_record:
                handleRecord();
                break;
            case R.id.tv_listen://试听

                // Preview: plays the video together with the recorded or existing audio.
                playWhitRecord();
                break;
            case R.id.fl_reset:
                reset();
                break;
        }
    }

    /**
     * After confirmation, the screen returns to new-recording mode. An existing dub switches
     * isFirstRecord to true, the audio player and recorder are dropped, the progress bar is
     * zeroed, and the player is set up again. oldAudioId is kept, so a later save goes through
     * postFileUrl's update branch rather than creating a second record.
     */
    private void reset() {
        DialogAlert.Alert(this, "是否确定重新录音？", new DialogAlert.CallBack() {
            @Override
            public void OkClickListener() {
                JCVideoPlayer.releaseAllVideos();
                if (!isFirstRecord) {
                    isFirstRecord = true;
                    videoPlayController.setPlayInLocal(true, false);
                }
                btn_save.setText("保存");
                if (audioPlayer != null) {
                    audioPlayer.release();
                    audioPlayer = null;
                }
                playWithRecord = false;
                if (mediaRecorderHelper != null) {
                    btn_record.setBackgroundResource(R.mipmap.icon_record);
                    tv_record_status.setText("开始录音");
                    mediaRecorderHelper.reset();
                    mediaRecorderHelper = null;
                }
                CacheUtils.clearRecord(VideoRecordActivity.this);
                refreshProgress(0);
                // After a reset the player is set back to the silent video url.
                videoplayer.setUp(videoBean.noAudioVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                Picasso.with(VideoRecordActivity.this).load(videoBean.cover).into(videoplayer.thumbImageView);

                Toast.makeText(VideoRecordActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void CancelClickListener() {

            }
        });
    }

    /**
     * Used only for an existing dub. It fetches that dub's captions and media URLs by videoId,
     * transUserId and transLang, with a progress dialog that the user cannot cancel.
     */
    private void loadCaption() {
        DialogProgress.showCanNotCancel(this);
        Map<String, Object> map = ApiService.getDefaultPostValues();
        map.put("videoId", videoBean.videoId);
        map.put("transUserId", videoBean.transUserId);
        map.put("transLang", videoBean.transLang);
        ApiService.getInstance().getVideoCaptionTransInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<VideoBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                Toast.makeText(VideoRecordActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse<VideoBean> response) {
                DialogProgress.dismiss();
                if (response.result == BaseResponse.RESULT_SUCCEED) {
                    bottom.setVisibility(View.VISIBLE);
                    videoBean.captions = response.data.captions;
                    // Which text to show is decided by comparing the response's language with the
                    // intent's transLang.
                    isVoiceForSource = response.data.language.equals(videoBean.transLang);
                    refreshCaption(videoBean.captions, isVoiceForSource);//隐藏另一语言
                    // The server's URLs replace the ones from the intent. reset later plays
                    // videoBean.noAudioVideoUrl, so it uses these values.
                    videoBean.url = response.data.url;//设置为取到的url
                    videoBean.noAudioVideoUrl = response.data.noAudioVideoUrl;
                    videoplayer.setUp(videoBean.noAudioVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                } else Toast.makeText(VideoRecordActivity.this, response.msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Guards come first. An existing dub, or a finished take not yet sent, must be reset before
     * recording, and taps are ignored while the controller is downloading. The recorder state then
     * acts as a toggle. NONE only marks RECORDING and starts the video, and onVideoStart begins
     * the actual recording. RECORDING pauses both the video and the recorder. PAUSED resumes both.
     */
    private void handleRecord() {
        if (!isFirstRecord) {
            Toast.makeText(this, "存在已完成的配音,请先重置", Toast.LENGTH_LONG).show();
            return;
        } else if (existNotUploadRecordFile()) {
            Toast.makeText(this, "存在已完成的配音,请先重置", Toast.LENGTH_LONG).show();
            return;
        }

        if (videoPlayController.isDownloading()) {
            return;
        }
        RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    if (mediaRecorderHelper == null) {
                        // Example: videoId 42 gives video_42_source.amr for the source language;
                        // with transUserId 7 and transLang "en" it gives video_42_7en.amr.
                        // onVideoStart builds the same path, so both creation points agree.
                        String s = isVoiceForSource ? "source" : videoBean.transUserId + videoBean.transLang;
                        String filePath = CacheUtils.getRecordAudioDir(VideoRecordActivity.this) + "video_" + videoBean.videoId + "_" + s + ".amr";
                        mediaRecorderHelper = new MediaRecorderHelper(filePath);
                    }
                    switch (mediaRecorderHelper.getRecordState()) {
                        case MediaRecorderHelper.RECORD_STATE_NONE://未开始录音
                            LogUtils.d("XXXXXXX", "");
                            mediaRecorderHelper.setRecordState(MediaRecorderHelper.RECORD_STATE_RECORDING);
                            videoplayer.startVideo();
                            break;
                        case MediaRecorderHelper.RECORD_STATE_RECORDING://正在录音
                            btn_record.setBackgroundResource(R.mipmap.icon_record);
                            tv_record_status.setText("继续录音");
                            videoplayer.pause();
                            mediaRecorderHelper.pause();
                            break;
                        case MediaRecorderHelper.RECORD_STATE_PAUSED://暂停录音
                            btn_record.setBackgroundResource(R.mipmap.icon_record_pause);
                            tv_record_status.setText("暂停录音");
                            // If the user previewed while paused, the video has moved away from
                            // the take. Stopping the audio and seeking the video to the recorder's
                            // elapsed time lines them up again before recording resumes.
                            if (playWithRecord) {
                                playWithRecord = false;
                                audioPlayer.stop();
                                videoplayer.seekTo((int) mediaRecorderHelper.getRecordTime());
                                mediaRecorderHelper.restart();
                            } else {
                                videoplayer.goOn();
                                mediaRecorderHelper.restart();
                            }
                            break;
                    }

                } else {
                    Toast.makeText(VideoRecordActivity.this, R.string.permission_failed_record, Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * True for both RECORDING and PAUSED, meaning a take is in progress but not finished.
     */
    private boolean isRecording() {
        return mediaRecorderHelper != null && (mediaRecorderHelper.getRecordState() == MediaRecorderHelper.RECORD_STATE_RECORDING || mediaRecorderHelper.getRecordState() == MediaRecorderHelper.RECORD_STATE_PAUSED);
    }

    private void startRecord() {

        // The listener only logs level and time; nothing on screen depends on it.
        mediaRecorderHelper.setOnAudioStatusUpdateListener(new MediaRecorderHelper.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                Log.d("XXXXXXX", "RecordAudio onUpdate: 分贝：" + db + "  时间：" + time);
            }

            @Override
            public void onStop(String filePath) {
                Log.d("XXXXXXX", "RecordAudio onStop !");
            }
        });
        mediaRecorderHelper.startRecord();
        // A new take has not been sent, so saving must upload it again.
        recordFileUploaded = false;
    }

    /**
     * position is in milliseconds and duration in seconds. Example: a width of 600 px, duration 30
     * and position 15000 give 600 * 15000 / 30000 = 300 px. The float cast keeps the product from
     * overflowing int on long videos. If the width measures 0 before layout, the next call
     * measures it again.
     */
    private void refreshProgress(int position) {
        tv_current_time.setText(StringUtils.formatSecondsToTimeStr(position / 1000));
        if (recordFullWidth == 0) {
            recordFullWidth = findViewById(R.id.fl_progress).getMeasuredWidth();
        }
        int current = (int) ((float) recordFullWidth * position / (videoBean.duration * 1000));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_record_progress.getLayoutParams();
        layoutParams.width = current;
        img_record_progress.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // A take in progress or an unsent file each needs confirmation. After confirming,
        // onBackPressed is called again so the remaining checks run.
        if (isRecording()) {
            DialogAlert.Alert(this, "当前正在配音中,退出将取消录音,是否确定退出？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    mediaRecorderHelper.cancelRecord();
                    onBackPressed();
                }

                @Override
                public void CancelClickListener() {

                }
            });
        } else if (existNotUploadRecordFile()) {
            DialogAlert.Alert(this, "配音文件尚未保存,退出将会删除该配音,是否确定退出？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    deleteRecordFile();
                    // Setting this makes existNotUploadRecordFile false, so the repeated call
                    // reaches the player check below.
                    recordFileUploaded = true;
                    onBackPressed();
                }

                @Override
                public void CancelClickListener() {

                }
            });
        } else if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * True only for a FINISHED take whose file is still on disk and has not been sent.
     */
    private boolean existNotUploadRecordFile() {
        return mediaRecorderHelper != null && mediaRecorderHelper.getRecordState() == MediaRecorderHelper.RECORD_STATE_FINISHED && new File(mediaRecorderHelper.getAudioPath()).exists() && !recordFileUploaded;
    }

    private void deleteRecordFile() {
        if (mediaRecorderHelper != null) {
            mediaRecorderHelper.clearRecordFile();
        }
    }

    /**
     * Plays audio when previewing, when an existing dub is shown, or when a take is finished;
     * otherwise it records. In the recording branch, a recorder created here starts directly in
     * RECORDING, which covers the user pressing play on the player instead of the record button.
     */
    @Override
    public void onVideoStart() {
        LogUtils.d("XXXXXXXX", "========onVideoStart=========");
        if (playWithRecord || (!isFirstRecord) || (mediaRecorderHelper != null && mediaRecorderHelper.getRecordState() == MediaRecorderHelper.RECORD_STATE_FINISHED)) {
            LogUtils.d("XXXXXXXX", "========start play record audio =========");
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer();
                audioPlayer.setCallbackListener(new AudioPlayer.CallbackListener() {
                    @Override
                    public void onComplete() {
                        if (isRecording()) {
                            playWithRecord = false;
                            videoplayer.pause();
                        }
                    }
                });
            }
            // A new take plays from the recorder's file; an existing dub plays
            // videoBean.audioLocalPath.
            audioPlayer.play(isFirstRecord ? mediaRecorderHelper.getAudioPath() : videoBean.audioLocalPath);
        } else {
            if (mediaRecorderHelper == null) {
                String s = isVoiceForSource ? "source" : videoBean.transUserId + videoBean.transLang;
                String filePath = CacheUtils.getRecordAudioDir(this) + "video_" + videoBean.videoId + "_" + s + ".amr";
                mediaRecorderHelper = new MediaRecorderHelper(filePath);
                mediaRecorderHelper.setRecordState(MediaRecorderHelper.RECORD_STATE_RECORDING);
            }
            // Only a RECORDING or PAUSED recorder records here. A FINISHED one was already sent to
            // the audio branch above, so an ended take is never recorded over.
            if (isRecording()) {
                LogUtils.d("XXXXXXXX", "========start record =========");
                RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            btn_record.setBackgroundResource(R.mipmap.icon_record_pause);
                            tv_record_status.setText("暂停录音");
                            refreshProgress(0);
                            startRecord();
                        } else {
                            Toast.makeText(VideoRecordActivity.this, R.string.permission_failed_record, Toast.LENGTH_LONG).show();
                            // Without permission the video is stopped, so the player never runs
                            // without the recorder.
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onVideoPositionChanged(int position) {
        if (position > 0) {
            refreshProgress(position);
        }
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            int curPos = mAdapter.getCurrentPositionByTime(position);
            if (curPos >= 0) {
                ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(curPos, 10);
            }
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.d("XXXXXXXX", "========onVideoComplete=========");
        // Ending a preview stops the audio and fills the bar. Ending during a take stops the
        // recorder, which is what makes it finished for the upload checks. Both cases copy the
        // total time into the current-time label.
        if (playWithRecord) {
            audioPlayer.stop();
            playWithRecord = false;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_record_progress.getLayoutParams();
            layoutParams.width = recordFullWidth;
            img_record_progress.setLayoutParams(layoutParams);
            tv_current_time.setText(tv_totalTime.getText());
        } else if (isRecording()) {
            mediaRecorderHelper.stopRecord();
            Toast.makeText(this, "录音结束,可点击试听查看效果", Toast.LENGTH_SHORT).show();
            btn_record.setBackgroundResource(R.mipmap.icon_record);
            tv_record_status.setText("开始录音");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_record_progress.getLayoutParams();
            layoutParams.width = recordFullWidth;
            img_record_progress.setLayoutParams(layoutParams);
            tv_current_time.setText(tv_totalTime.getText());
        }
    }

    @Override
    public void onVideoPause() {
        Log.d("XXXXXXXX", "========onVideoPause=========");
        if (playWithRecord) {
            audioPlayer.pause();
        } else if (isRecording()) {
            btn_record.setBackgroundResource(R.mipmap.icon_record);
            tv_record_status.setText("继续录音");
            mediaRecorderHelper.pause();
        }
    }

    @Override
    public void onVideoGoOn() {
        // For a preview, the audio is seeked to the video's millisecond position, so the two stay
        // in step even if they drifted apart while paused.
        if (playWithRecord) {
            int position = videoplayer.getCurrentPositionWhenPlaying();
            audioPlayer.seekTo(position);
        } else if (isRecording()) {
            btn_record.setBackgroundResource(R.mipmap.icon_record_pause);
            tv_record_status.setText("暂停录音");
            mediaRecorderHelper.restart();
        }
    }

    /**
     * Seeking is turned off in init, so no audio or recorder has to follow a seek.
     */
    @Override
    public void onVideoSeekTo(int position) {
    }

    /**
     * isRelease 0 saves and 1 publishes. For an existing dub, publishing posts the stored audioUrl
     * without a new upload, and saving just closes the screen. A new take must exist on disk, be
     * finished and not yet sent; it then goes through token, Qiniu upload and postFileUrl.
     */
    private void uploadRecord(final int isRelease) {
        if (!isFirstRecord) {
            if (isRelease == 1) {
                DialogProgress.show(this);
                postFileUrl(videoBean.audioUrl, 1);
            } else {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (mediaRecorderHelper == null) {
            Toast.makeText(this, "请先完成录音", Toast.LENGTH_SHORT).show();
        } else if (!new java.io.File(mediaRecorderHelper.getAudioPath()).exists()) {
            Toast.makeText(this, "请先完成录音", Toast.LENGTH_SHORT).show();
        } else if (recordFileUploaded) {
            Toast.makeText(this, "本次录音已上传", Toast.LENGTH_SHORT).show();
        } else if (mediaRecorderHelper != null && mediaRecorderHelper.getRecordState() == MediaRecorderHelper.RECORD_STATE_FINISHED) {
            DialogProgress.showCanNotCancel(this);
            ApiService.getInstance().getQiniuToken(new RequestBase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<QiniuTokenBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(VideoRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    DialogProgress.dismiss();
                }

                @Override
                public void onNext(BaseResponse<QiniuTokenBean> response) {
                    if (response.result == BaseResponse.RESULT_SUCCEED) {
                        final String baseUrl = response.data.downloadurl;
                        // The remote key is videoId_userId_yyyyMMddHHmmss.amr, so takes uploaded
                        // at different seconds get different keys.
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
                        String time = df.format(new Date());
                        final String fileName = videoBean.videoId + "_" + MApplication.mApplication.mVideoUserBean.userId + "_" + time + ".amr";
                        // Uploads the local AMR file under that key with the server-issued token;
                        // the final null passes no upload options.
                        UploadHelper.UploadManagerInit().put(mediaRecorderHelper.getAudioPath(), fileName, response.data.token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // On a failed upload the progress dialog is dismissed and a
                                // message is shown.
                                if (info.isOK()) {
                                    // The public URL is the download base joined with the key. It
                                    // is kept in audioUrl so a later publish of this dub can post
                                    // it without a new upload.
                                    String fileUrl = baseUrl + fileName;
                                    videoBean.audioUrl = fileUrl;
                                    postFileUrl(fileUrl, isRelease);
                                    Log.d("XXXXXXXX", "文件上传成功：" + fileUrl);
                                } else {
                                    DialogProgress.dismiss();
                                    Toast.makeText(VideoRecordActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null);
                    } else {
                        DialogProgress.dismiss();
                        Toast.makeText(VideoRecordActivity.this, response.msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else Toast.makeText(this, "请先完成录音", Toast.LENGTH_SHORT).show();
    }

    /**
     * With oldAudioId 0, a new record is published with the videoId, an empty transUserId for the
     * source language, the chosen language, the URL and the flag; otherwise the existing record is
     * updated by dubbingId. A successful save asks whether to publish now. OK calls this method
     * again with 1; cancel finishes with RESULT_OK.
     */
    private void postFileUrl(final String url, final int isRelease) {
        Observable<BaseResponse<CommonBean>> observable;
        if (oldAudioId == 0) {
            observable = ApiService.getInstance().publishRecordVoice(new RequestPublishRecord(videoBean.videoId, isVoiceForSource ? "" : videoBean.transUserId, isVoiceForSource ? videoBean.language : videoBean.transLang, url, isRelease));
        } else {
            Map<String, Object> maps = ApiService.getDefaultPostValues();
            maps.put("dubbingId", oldAudioId);
            maps.put("isRelease", isRelease);
            maps.put("dubbingPath", url);
            observable = ApiService.getInstance().updateRecordVoice(maps);
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<CommonBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(VideoRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                DialogProgress.dismiss();
            }

            @Override
            public void onNext(BaseResponse<CommonBean> response) {
                DialogProgress.dismiss();
                if (response.result == BaseResponse.RESULT_SUCCEED) {
                    recordFileUploaded = true;
                    Toast.makeText(VideoRecordActivity.this, isRelease == 0 ? "保存成功" : "发布成功", Toast.LENGTH_SHORT).show();
                    if (isRelease == 0) {//未发布
                        if (oldAudioId == 0) {
                            // Storing the new id before the prompt makes the follow-up publish go
                            // through the update branch, so no second record is created.
                            videoBean.audioId = response.data.dubbingId;
                            oldAudioId = videoBean.audioId;
                        }
                        // The dialog cannot be dismissed, so the user must pick publish or finish.
                        DialogAlert.AlertCanNotCancel(VideoRecordActivity.this, "是否上传", "上传", "", new DialogAlert.CallBack() {
                            @Override
                            public void OkClickListener() {
                                postFileUrl(url, 1);
                            }

                            @Override
                            public void CancelClickListener() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else
                    Toast.makeText(VideoRecordActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A new take may only be previewed when it exists on disk and is not actively recording; a
     * paused take is allowed. An existing dub previews at once. Setting playWithRecord before
     * starting makes onVideoStart play audio instead of recording.
     */
    private void playWhitRecord() {
        if (isFirstRecord) {
            if (mediaRecorderHelper != null && mediaRecorderHelper.getRecordState() == MediaRecorderHelper.RECORD_STATE_RECORDING) {
                Toast.makeText(this, "请先暂停或完成录音再试听", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mediaRecorderHelper == null || TextUtils.isEmpty(mediaRecorderHelper.getAudioPath()) || (!new java.io.File(mediaRecorderHelper.getAudioPath()).exists())) {
                Toast.makeText(this, "请先录音", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        playWithRecord = true;
        videoplayer.startVideo();
    }
}
