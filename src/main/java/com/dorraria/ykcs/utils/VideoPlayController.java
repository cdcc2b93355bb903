/*
 * Connects a JCVideoPlayer to locally cached media and passes player events on to an optional
 * VideoPlayListener. In local mode, prepare ensures that a silent video file, and optionally a
 * separate audio file, are in the cache before the player is set up. When a file is missing,
 * prepare downloads it and continues along the same path from the completion callback.
 * isDownloading, downloadHelper and localVideoUri are shared between prepare, loadAudio and their
 * callbacks. setPlayInLocal must be called before prepare for local mode to apply. Downloads are
 * written under a "_downloading" name and renamed on completion, so an interrupted download leaves
 * nothing under the name that prepare checks.
 */
package com.dorraria.ykcs.utils;

import android.content.Context;
import android.util.Log;

import com.dorraria.ykcs.http.download.DownloadHelper;
import com.dorraria.ykcs.http.download.FileCallBack;
import com.dorraria.ykcs.model.VideoBean;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;

import okhttp3.ResponseBody;

public class VideoPlayController implements JCVideoPlayer.onPositionChangedListener {
    private JCVideoPlayer jcVideoPlayer;
    private Context mContext;
    private DownloadHelper downloadHelper;
    private VideoBean videoBean;
    /**
     * Set when the video download reports its start and cleared on cancel, on failure, or when a
     * download stage completes; prepare will not start a second video download while it is true.
     */
    private boolean isDownloading;
    private VideoPlayListener videoPlayListener;
    private boolean isLocal = false;
    private boolean loadWithAudio = true;
    /**
     * Path of the cached silent video, set by prepare in local mode; loadAudio always sets up the
     * player with this path, not with the audio file.
     */
    private String localVideoUri = "";
    FileCallBack<ResponseBody> fileCallBack;

    public VideoPlayController(final Context context, final JCVideoPlayer jcVideoPlayer, VideoBean videoBean) {
        mContext = context;
        this.jcVideoPlayer = jcVideoPlayer;
        // Registers itself first, so the player's callbacks arrive in the overrides below.
        this.jcVideoPlayer.setOnPositionChangedListener(this);

        this.videoBean = videoBean;
    }


    /**
     * Cancels whichever download downloadHelper currently holds (video or audio, since loadAudio
     * replaces it) and clears the flag; the player itself is not touched.
     */
    public void stopVideo() {
        if (downloadHelper != null) {
            downloadHelper.cancelDownload();
        }
        isDownloading = false;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Both flags are read only in prepare, so changes take effect on the next prepare call.
     */
    public void setPlayInLocal(boolean isLocal, boolean loadWithAudio) {
        this.isLocal = isLocal;
        this.loadWithAudio = loadWithAudio;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public boolean isLocalVideo() {
        return isLocal;
    }


    @Override
    public void prepare() {
        if (isLocal) {
            // With videoId 42 the file is "video_treated_42.mp4" in the video cache directory.
            String videoFileName = "video_treated_" + videoBean.videoId + ".mp4";
            String cacheDir = CacheUtils.getVideoCacheDir(mContext);
            String videoLocalPath = cacheDir + videoFileName;
            File videoFile = new File(videoLocalPath);
            localVideoUri = cacheDir + videoFileName;
            // Drops any progress that JCUtils saved under this path before the player is set up.
            JCUtils.clearSavedProgress(mContext, cacheDir + videoFileName);

            if (videoFile.exists()) {
                // With audio, loadAudio does the player setup once the audio is present; without
                // it, the silent file is played directly.
                if (loadWithAudio) {
                    loadAudio();
                } else {
                    jcVideoPlayer.setUp(cacheDir + videoFileName, 0, "");
                    jcVideoPlayer.prepareMediaPlayerNew();
                }

            } else if (!isDownloading) {
                // 开始下载无声视频
                String videoFileName_downloading = videoFileName + "_downloading";
                // A new helper replaces the field so that stopVideo cancels this download.
                downloadHelper = new DownloadHelper();
                fileCallBack = new FileCallBack<ResponseBody>(cacheDir, videoFileName_downloading) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                    }

                    @Override
                    public void progress(long progress, long total) {
                        // Same percentage calculation as in the update download; the value is
                        // shown on the player's own download overlay.
                        final int pro = (int) (progress * 100 / total);
                        LogUtils.d("XXXXXXX", "下载进度：" + pro + "%");
                        // 进度显示
                        jcVideoPlayer.showDownloadProgress(pro);
                    }

                    @Override
                    public void onStart() {
                        isDownloading = true;
                        LogUtils.d("XXXXXXX", "开始下载");

                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.d("XXXXXXX", "视频下载完成");
                        try {
                            // 下载完成，进行相关逻辑操作
                            File file = new File(cacheDir + videoFileName_downloading);
                            if (file.exists()) {
                                // Renaming to the final name lets the next prepare find the cached
                                // file and skip the download.
                                file.renameTo(new File(cacheDir + videoFileName));
                            }
                        } catch (Exception e) {
                            LogUtils.d("XXXXXXX", "视频下载完成后重命名出错：" + e.getMessage());
                        }

                        // Continues with the same branches as the cached case; only the
                        // silent-only branch clears the flag here.
                        if (loadWithAudio) {
                            loadAudio();
                        } else {
                            jcVideoPlayer.setUp(cacheDir + videoFileName, 0, "");
                            jcVideoPlayer.prepareMediaPlayerNew();

                            isDownloading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("XXXXXXX", "下载失败" + e.getMessage());
                        isDownloading = false;

                    }
                };
                downloadHelper.download(videoBean.noAudioVideoUrl, fileCallBack);
            }
        } else {
            // Outside local mode the player is prepared without setUp, relying on a source already
            // set on it.
            jcVideoPlayer.prepareMediaPlayerNew();
        }
    }

    /**
     * Builds the cache name from the URL's last segment: ".../media/abc123456.amr" gives
     * "/abc123456" after the two cuts, its last 6 characters "123456", and with videoId 42 and
     * audioId 7 the name "video_42_7_123456.amr".
     */
    private void loadAudio() {
        String audioUrl = videoBean.audioUrl;
        String videoFileName = audioUrl;

        if (videoFileName.contains("/")) {
            videoFileName = videoFileName.substring(videoFileName.lastIndexOf("/"));
        }
        if (videoFileName.contains(".")) {
            videoFileName = videoFileName.substring(0, videoFileName.indexOf("."));
        }

        if (videoFileName.length() > 6) {
            videoFileName = videoFileName.substring(videoFileName.length() - 6);
        }

        videoFileName = "video_" + videoBean.videoId + "_" + videoBean.audioId + "_" + videoFileName + ".amr";

        final String videoFileName1 = videoFileName;

        String cacheDir = CacheUtils.getAudioCacheDir(mContext);
        String videoLocalPath = cacheDir + videoFileName;
        File videoFile = new File(videoLocalPath);

        // The expected audio path is stored on the shared VideoBean even before the file exists.
        videoBean.audioLocalPath = cacheDir + videoFileName;

        // When the audio is already cached, the silent video is set up at once.
        if (videoFile.exists()) {
            jcVideoPlayer.setUp(localVideoUri, 0, "");
            jcVideoPlayer.prepareMediaPlayerNew();
        } else {
            // 开始下载音频
            String videoFileName_downloading = videoFileName + "_downloading";
            downloadHelper = new DownloadHelper();
            // Audio progress is only logged, not shown on the player.
            downloadHelper.download(videoBean.audioUrl, new FileCallBack<ResponseBody>(cacheDir, videoFileName_downloading) {
                @Override
                public void onSuccess(ResponseBody responseBody) {

                }

                @Override
                public void progress(long progress, long total) {
                    final int pro = (int) (progress * 100 / total);
                    Log.d("XXXXXXX", "音频下载进度：" + pro + "%");
                }

                @Override
                public void onStart() {
                    Log.d("XXXXXXX", "音频开始下载");

                }

                @Override
                public void onCompleted() {
                    Log.d("XXXXXXX", "音频视频下载完成");

                    isDownloading = false;

                    try {
                        // 下载完成，进行相关逻辑操作
                        File file = new File(cacheDir + videoFileName_downloading);
                        if (file.exists()) {
                            file.renameTo(new File(cacheDir + videoFileName1));
                        }
                    } catch (Exception e) {
                        Log.d("XXXXXXX", "视频下载完成后重命名出错：" + e.getMessage());
                    }

                    // The player is set up after the rename attempt whether or not the rename
                    // succeeded.
                    jcVideoPlayer.setUp(localVideoUri, 0, "");
                    jcVideoPlayer.prepareMediaPlayerNew();

                }

                @Override
                public void onError(Throwable e) {
                    Log.d("XXXXXXX", "音频下载失败" + e.getMessage());
                    // On failure the player is not set up; only the flag is cleared.
                    isDownloading = false;
                }
            });
        }
    }


    /**
     * Each player callback below is forwarded to the listener when one is set and is ignored
     * otherwise.
     */
    @Override
    public void seekTo(int position) {
        if (videoPlayListener != null)
            videoPlayListener.onVideoSeekTo(position);
    }

    @Override
    public void positionChanged(int position) {
        if (videoPlayListener != null)
            videoPlayListener.onVideoPositionChanged(position);
    }

    /**
     * The duration is not passed on; the event is reported as onVideoStart.
     */
    @Override
    public void onPrepared(int duration) {
        if (videoPlayListener != null)
            videoPlayListener.onVideoStart();
    }

    @Override
    public void pause() {
        if (videoPlayListener != null)
            videoPlayListener.onVideoPause();
    }

    @Override
    public void goOn() {
        if (videoPlayListener != null)
            videoPlayListener.onVideoGoOn();
    }


    @Override
    public void onComplete() {
        if (videoPlayListener != null)
            videoPlayListener.onVideoComplete();
    }


    /**
     * Receives playback events relayed from the JCVideoPlayer by this controller.
     */
    public interface VideoPlayListener {
        public void onVideoSeekTo(int position);

        public void onVideoStart();

        public void onVideoPause();

        public void onVideoGoOn();

        public void onVideoPositionChanged(int position);

        public void onVideoComplete();

    }

}
