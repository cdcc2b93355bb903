// Stand-in for the Speex demo player (com.gauss.recorder), which no registry serves and whose Speex
// codec is native. It plays a file that SpeexRecorder wrote (16-bit mono PCM at 8 kHz, no Speex)
// with Android's AudioTrack, on its own thread. No file name plays nothing; a missing file or another
// failure is logged.
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpeexPlayer {
    private final String fileName;

    public SpeexPlayer(String fileName) {
        this.fileName = fileName;
    }

    public void startPlay() {
        if (fileName == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }).start();
    }

    private void play() {
        int size = Math.max(AudioTrack.getMinBufferSize(SpeexRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1024);
        AudioTrack track = null;
        try (InputStream in = new FileInputStream(fileName)) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            byte[] buffer = new byte[size];
            int read;
            while ((read = in.read(buffer)) > 0) {
                track.write(buffer, 0, read);
            }
            track.stop();
        } catch (IOException | RuntimeException e) {
            Log.w("SpeexPlayer", "playing " + fileName + " failed", e);
        } finally {
            if (track != null) {
                track.release();
            }
        }
    }
}
