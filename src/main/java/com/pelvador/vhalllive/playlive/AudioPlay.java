/*
 * Plays raw PCM through an AudioTrack: init builds and starts the track, play writes chunks to it,
 * and destroy stops and releases it. The isInitOk flag gates every write; it is set after the
 * track starts and cleared before teardown. play and destroy share the instance lock, so a release
 * never interleaves with a write.
 */
package com.pelvador.vhalllive.playlive;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放音频工具类，
 * 只需要调整，播放的数据，采样率，声道，采样大小等参数即可
 */

public class AudioPlay {

    /**
     * 播放pcm时的最小缓存大小
     */
    public static final int AUDIO_FRAME_SIZE = 4096;
    /**
     * 播放音类，系统的一个工具类，用来播放pcm音频
     */
    private AudioTrack mAudioTrack;
    private AtomicBoolean isInitOk = new AtomicBoolean(false);

    /**
     * 初始化audioTrack,
     *
     * @param sampleRate
     * @param channelConfig
     * @param bitsPerSameple AudioFormat.ENCODING_PCM_16BIT或AudioFormat.ENCODING_PCM_8BIT
     */
    public void init(int sampleRate,
                     int channelConfig,
                     int bitsPerSameple) {
        mAudioTrack = null;
        // getMinBufferSize gives a size in bytes, or a negative error code for unsupported
        // settings; either way a result below 4096 is raised to 4096. For example, 3528 becomes
        // 4096, while 7056 stays as it is.
        int audioLen = AudioTrack.getMinBufferSize(
                sampleRate,
                channelConfig,
                bitsPerSameple);
        //给最小播放缓存的大小不够的情况下，增大缓存
        if (AUDIO_FRAME_SIZE > audioLen) {
            audioLen = AUDIO_FRAME_SIZE;
        }
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                bitsPerSameple,
                audioLen,
                1);
        //开始播放
        mAudioTrack.play();
        isInitOk.set(true);
    }

    public boolean isInitOK() {
        return isInitOk.get();
    }

    /**
     * 播放音频功能
     *
     * @param data
     * @param dataLen
     */
    public synchronized void play(byte[] data, int dataLen) {
        //用来播放音频
        if (isInitOk.get()) {
            mAudioTrack.write(data, 0, dataLen);
        }
    }

    /**
     * 停止并释放内存
     */
    public synchronized void destroy() {
        // Cleared before stopping so that callers of the unsynchronized isInitOK stop feeding
        // data.
        isInitOk.set(false);
        if (null != mAudioTrack) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
