/*
 * Manages a single MediaPlayer through a lazily created singleton. Every play method goes through
 * newPlayer, which stops and releases the previous player, switches audio routing between earpiece
 * and speaker, and installs a completion listener. Playback then starts synchronously through
 * prepareAndStart, or for URLs in onPrepared. start posts mProgressRunnable on the main looper,
 * which reports the position every PROGRESS_INTERVAL while playing. Earpiece mode changes the
 * shared audio mode, and restoreAudioMode puts it back on completion or stop.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 描 述 : 全局唯一的语音播放器：播放资源、本地文件或网络地址，可选听筒模式；新的播放会停止旧的
 */
public class MediaPlayUtils {

    /**
     * 播放进度回调间隔（毫秒）
     */
    private static final long PROGRESS_INTERVAL = 200;

    private static MediaPlayUtils mInstance;

    private MediaPlayer mMediaPlayer;
    /**
     * Non-null only while an earpiece playback has changed the system audio mode; restoreAudioMode
     * uses it to decide whether there is anything to undo.
     */
    private AudioManager mEarpieceAudioManager;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private OnPlayProgressListener mOnPlayProgressListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A self-reposting progress tick that stops rescheduling once the player is absent or not
     * playing, so pause and completion end the loop.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (mOnPlayProgressListener != null) {
                    mOnPlayProgressListener.onProgress(mMediaPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized MediaPlayUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayUtils();
        }
        return mInstance;
    }

    /**
     * 播放 raw 资源
     *
     * @param isEarpiece 是否用听筒播放
     * @param isLooping  是否循环
     */
    public boolean playerResounreID(Context context, int resId, boolean isEarpiece, boolean isLooping) {
        MediaPlayer player = newPlayer(context, isEarpiece);
        try {
            // Raw resources are opened as a descriptor with an offset and length into the APK; the
            // descriptor is closed once setDataSource has read it.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(isLooping);
            return prepareAndStart(player);
        } catch (Exception e) {
            // Any failure, including an invalid resource id, stops and releases the new player and
            // returns false.
            return failed(e);
        }
    }

    /**
     * 播放本地文件；路径为空或文件不存在时返回 false
     */
    public boolean playerLocalFile(Context context, String filePath, boolean isEarpiece) {
        // Checked before newPlayer, so a missing file leaves the current playback running.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return false;
        }
        MediaPlayer player = newPlayer(context, isEarpiece);
        try {
            player.setDataSource(filePath);
            return prepareAndStart(player);
        } catch (Exception e) {
            return failed(e);
        }
    }

    /**
     * 播放网络地址，准备好后开始；地址为空时返回 false
     */
    public boolean playerNetUrl(Context context, String url, boolean isEarpiece) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        MediaPlayer player = newPlayer(context, isEarpiece);
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if this player is still the current one, since a later play call
                    // may have replaced mMediaPlayer while this one was preparing.
                    if (mp == mMediaPlayer) {
                        start();
                    }
                }
            });
            player.prepareAsync();
            // true means preparation was started, not that playback has begun.
            return true;
        } catch (Exception e) {
            return failed(e);
        }
    }

    private boolean prepareAndStart(MediaPlayer player) throws IOException {
        // The synchronous prepare blocks the calling thread until the source is ready; start then
        // acts on mMediaPlayer, which newPlayer set to this same player.
        player.prepare();
        start();
        return true;
    }

    /**
     * 播放没能开始：停止并释放播放器
     */
    private boolean failed(Exception e) {
        e.printStackTrace();
        stopPalyer();
        return false;
    }

    private MediaPlayer newPlayer(Context context, boolean isEarpiece) {
        // Stopping first restores the audio mode and releases the old player before routing is set
        // up for the new one.
        stopPalyer();
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Earpiece playback uses communication mode with the speakerphone off; otherwise
            // normal mode with the speakerphone on.
            audioManager.setMode(isEarpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!isEarpiece);
            mEarpieceAudioManager = isEarpiece ? audioManager : null;
        }
        mMediaPlayer = new MediaPlayer();
        // The stream type is set before any data source is prepared, which MediaPlayer requires
        // for it to take effect.
        mMediaPlayer.setAudioStreamType(isEarpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion ends the progress loop and restores routing before the user listener
                // runs. It does not release the player, so reStartPlay can play it again.
                mHandler.removeCallbacks(mProgressRunnable);
                restoreAudioMode();
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        return mMediaPlayer;
    }

    private void restoreAudioMode() {
        if (mEarpieceAudioManager != null) {
            mEarpieceAudioManager.setMode(AudioManager.MODE_NORMAL);
            mEarpieceAudioManager.setSpeakerphoneOn(true);
            mEarpieceAudioManager = null;
        }
    }

    private void start() {
        // Removing before posting keeps a single progress loop even when start is called
        // repeatedly.
        mMediaPlayer.start();
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    /**
     * 本次播放结束时回调；每次开始新的播放前设置
     */
    public void setPlayerOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // The listener is kept across plays and fires for every later playback until it is
        // replaced.
        mOnCompletionListener = listener;
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        mOnPlayProgressListener = listener;
    }

    public boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException in some player states; that is read as not
            // playing.
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pausePlay() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressRunnable);
        }
    }

    /**
     * 从暂停处继续播放
     */
    public void reStartPlay() {
        if (mMediaPlayer != null && !isPlaying()) {
            // After completion, MediaPlayer.start plays again from the beginning.
            start();
        }
    }

    /**
     * @param position 毫秒
     */
    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * 停止并释放当前播放（不回调播放结束）
     */
    public void stopPalyer() {
        mHandler.removeCallbacks(mProgressRunnable);
        restoreAudioMode();
        if (mMediaPlayer != null) {
            try {
                // stop throws if the player was never prepared; the exception is ignored so that
                // release still runs.
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
            // Cleared so later calls see no player and the progress tick stops rescheduling.
            mMediaPlayer = null;
        }
    }

    public interface OnPlayProgressListener {
        /**
         * @param progress 当前播放位置（毫秒）
         */
        void onProgress(int progress);
    }
}
