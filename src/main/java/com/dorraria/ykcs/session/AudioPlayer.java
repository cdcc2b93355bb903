/*
 * Keeps a single PlayThread at a time: play stops the current one and starts a new thread that
 * streams the bytes of the file into an AudioTrack. Stopping sets the stopped flag of the thread,
 * which ends the read loop. It also silences callbacks already posted to the main thread, since
 * each posted runnable checks the flag before calling the listener. The thread releases its track
 * however it ends.
 */
package com.dorraria.ykcs.session;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays one raw recording at a time (16 kHz, 16 bit, mono PCM, as the speech recorder writes it)
 * through an AudioTrack. A new play or stop ends the playback before it; the listener is called on
 * the main thread.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;
    private static final AudioPlayer sInstance = new AudioPlayer();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile PlayThread mPlaying;

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public synchronized void play(String path, AudioTrackListener listener) {
        // Stopping first means the pending callbacks of the old thread are dropped before the new
        // listener hears anything.
        stop();
        mPlaying = new PlayThread(path, listener);
        mPlaying.start();
    }

    /** Ends the current playback; its listener hears nothing more. */
    public synchronized void stop() {
        if (mPlaying != null) {
            mPlaying.stopped = true;
            mPlaying = null;
        }
    }

    public interface AudioTrackListener {
        void onAudioTrackPlaying(int curDuration);

        void onAudioTrackStartPlay();

        void onAudioTrackPlayError();

        void onAudioTrackPlayFinished();
    }

    private class PlayThread extends Thread {
        private final String path;
        private final AudioTrackListener listener;
        volatile boolean stopped;

        PlayThread(String path, AudioTrackListener listener) {
            super("AudioPlayer");
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            // This is the minimum buffer for 16 kHz mono 16-bit audio. Both the track and the read
            // buffer get at least 2048 bytes.
            int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = null;
            try (InputStream in = new FileInputStream(path)) {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048), AudioTrack.MODE_STREAM);
                track.play();
                // The codes given to post are 0 start, 1 progress in milliseconds, 2 finished and
                // 3 error.
                post(0, 0);
                byte[] buffer = new byte[Math.max(bufferSize, 2048)];
                long written = 0;
                int read;
                while (!stopped && (read = in.read(buffer)) > 0) {
                    track.write(buffer, 0, read);
                    // 32000 bytes played at 16000 samples of 2 bytes per second give 32000 × 1000
                    // / 32000 = 1000 ms.
                    written += read;
                    // 2 bytes a sample: milliseconds played so far
                    post(1, (int) (written * 1000 / (SAMPLE_RATE * 2)));
                }
                // A stop during the loop ends it without a finished callback.
                if (!stopped) {
                    post(2, 0);
                }
            } catch (IOException | RuntimeException e) {
                // Failures to open the file, to build the track or to write to it land here, and
                // after a stop they are silent.
                if (!stopped) {
                    post(3, 0);
                }
            } finally {
                if (track != null) {
                    track.release();
                }
            }
        }

        /**
         * Nothing is posted for a null listener.
         */
        private void post(final int what, final int duration) {
            if (listener == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked on the main thread at delivery time, so a message posted
                    // just before stop is dropped too.
                    if (stopped) {
                        return;
                    }
                    switch (what) {
                        case 0:
                            listener.onAudioTrackStartPlay();
                            break;
                        case 1:
                            listener.onAudioTrackPlaying(duration);
                            break;
                        case 2:
                            listener.onAudioTrackPlayFinished();
                            break;
                        default:
                            listener.onAudioTrackPlayError();
                            break;
                    }
                }
            });
        }
    }
}
