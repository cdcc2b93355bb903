/*
 * Records microphone audio to a caller-given path as AAC in an MPEG-4 container through one shared
 * instance, and reports loudness and a time limit on the main thread. startRecorder stops any
 * earlier session, builds and starts a MediaRecorder, then posts two runnables on a main-looper
 * Handler: one polls amplitude every 100 ms and reposts itself, the other fires once when the
 * limit is reached. Both runnables read mIsRecording, mMediaRecorder and mListener. stopRecorder
 * removes the runnables and stops and releases the recorder; the timeout callback only notifies
 * the listener, so the caller still has to call stopRecorder.
 */
package com.brarilin.framework.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 描 述 : 录音工具：录到调用方给的文件里，定时回调音量（分贝），可设最长时长。
 * 平台没有 MP3 编码器，音频用 AAC 编码（MPEG-4 容器），文件名照调用方给的不变
 */
public class Mp3RecorderUtil {

    /**
     * 音量回调间隔（毫秒）
     */
    private static final long DB_INTERVAL = 100;

    /**
     * Created lazily by getInstance, so every caller shares one recorder and one listener.
     */
    private static Mp3RecorderUtil mInstance;

    private MediaRecorder mMediaRecorder;
    private boolean mIsRecording;
    private Mp3RecorderStateListener mListener;
    /**
     * Bound to the main looper, so both listener callbacks always arrive on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mDbRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself once recording has stopped or the recorder has been released,
            // so no stale amplitude is read.
            if (mIsRecording && mMediaRecorder != null) {
                int amplitude = mMediaRecorder.getMaxAmplitude();
                // getMaxAmplitude gives the peak since the previous call, converted as 20·log10.
                // For example, 1000 gives 60 and 32767 gives about 90; 0 or 1 gives 0, which also
                // avoids taking log10 of 0.
                int db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
                if (mListener != null) {
                    mListener.onDbValue(db);
                }
                // Each run posts the next one, so polling goes on until stopRecorder removes it.
                mHandler.postDelayed(this, DB_INTERVAL);
            }
        }
    };

    /**
     * Fires once; it only reports the limit and does not stop the recorder itself.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRecording && mListener != null) {
                mListener.onMaxRecordTimeout();
            }
        }
    };

    public static synchronized Mp3RecorderUtil getInstance() {
        if (mInstance == null) {
            mInstance = new Mp3RecorderUtil();
        }
        return mInstance;
    }

    /**
     * 开始录音，正在录的会先停止
     *
     * @param filePath      输出文件
     * @param maxRecordTime 最长秒数，到时回调 onMaxRecordTimeout；0 为不限
     * @return 是否开始成功（如没有录音权限时为 false）
     */
    public boolean startRecorder(String filePath, int maxRecordTime, Mp3RecorderStateListener listener) {
        // Ends any earlier session first, removing its posted runnables and releasing its recorder
        // before the listener is replaced.
        stopRecorder();
        mListener = listener;
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // MediaRecorder cannot create missing folders, so the parent path is made before
            // setOutputFile.
            parent.mkdirs();
        }
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then file, then prepare and start. Setting them out of order throws
            // IllegalStateException.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(16000);
            mMediaRecorder.setAudioEncodingBitRate(32000);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup, such as a missing microphone permission, releases the half-built
            // recorder. mIsRecording stays false, so a later stopRecorder will not call stop on
            // it.
            releaseRecorder();
            return false;
        }
        mIsRecording = true;
        mHandler.post(mDbRunnable);
        if (maxRecordTime > 0) {
            // The multiply is done in long, so a large number of seconds cannot overflow int. A
            // limit of 0 or below posts no timeout.
            mHandler.postDelayed(mTimeoutRunnable, maxRecordTime * 1000L);
        }
        return true;
    }

    /**
     * 停止录音并写完文件
     */
    public void stopRecorder() {
        mHandler.removeCallbacks(mDbRunnable);
        mHandler.removeCallbacks(mTimeoutRunnable);
        // stop is only called after a successful start. It throws a RuntimeException when no valid
        // audio was captured, for example when it is called right after start. Catching it lets
        // release still run.
        if (mMediaRecorder != null && mIsRecording) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        mIsRecording = false;
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public interface Mp3RecorderStateListener {
        /**
         * @param db 当前音量（分贝）
         */
        void onDbValue(int db);

        /**
         * 到达最长录音时长
         */
        void onMaxRecordTimeout();
    }
}
