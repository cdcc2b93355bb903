// Stand-in for the Speex demo recorder (com.gauss.recorder), which no registry serves and whose Speex
// codec is native. It records without Speex: run on its own thread, it waits until recording is
// switched on, then writes the microphone's sound (Android's AudioRecord, 16-bit mono PCM at 8 kHz,
// Speex's narrowband rate) into the named file until recording is switched off. SpeexPlayer plays
// such a file. Where no microphone can be opened, the file stays empty and the failure is logged.
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpeexRecorder implements Runnable {
    static final int SAMPLE_RATE = 8000;
    private static final String TAG = "SpeexRecorder";

    private final String fileName;
    private volatile boolean recording;
    private volatile boolean stopped;

    public SpeexRecorder(String fileName) {
        this.fileName = fileName;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        if (!recording) {
            stopped = true;
        }
    }

    @Override
    public void run() {
        try {
            while (!recording && !stopped) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (stopped) {
            return;
        }
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1024);
        AudioRecord record = null;
        try (OutputStream out = new FileOutputStream(fileName)) {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            byte[] buffer = new byte[size];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "recording to " + fileName + " failed", e);
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
