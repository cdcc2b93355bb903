package com.dorraria.ykcs.utils;

import android.media.MediaPlayer;

/**
 * Plays a voice track (a recorded or downloaded dubbing file) beside a silent video, and follows
 * the video: pause, seek to the video's position, stop. A new play starts the file from the
 * beginning.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    public interface CallbackListener {
        void onComplete();
    }

    private MediaPlayer mediaPlayer;
    private CallbackListener callbackListener;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void play(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e("AudioPlayer", "cannot play " + path + ": " + e.getMessage());
            release();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Moves to the position (ms) and plays on from there.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callbackListener != null) {
            callbackListener.onComplete();
        }
    }
}
