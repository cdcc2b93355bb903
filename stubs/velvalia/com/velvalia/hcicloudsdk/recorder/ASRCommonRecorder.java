// Stand-in for the recorder base of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.recorder), which no registry serves: keeps the recorder state
// (1 idle, 2 recording, 3 recognising) and hands the recognition thread's events to the listener.
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

public abstract class ASRCommonRecorder {
    public static final int RECORDER_STATE_IDLE = 1;

    protected volatile ASRRecorderListener listener;
    private volatile int recorderState = RECORDER_STATE_IDLE;

    public int getRecorderState() {
        return recorderState;
    }

    public void setRecorderState(int state) {
        recorderState = state;
    }

    public void fireRecorderEvent(RecorderEvent event) {
        ASRRecorderListener l = listener;
        if (l != null) {
            l.onRecorderEventStateChange(event);
        }
    }

    public void fireErrorEvent(RecorderEvent event, int errorCode) {
        ASRRecorderListener l = listener;
        if (l != null) {
            l.onRecorderEventError(event, errorCode);
        }
    }

    public void fireRecogProcess(RecorderEvent event, AsrRecogResult result) {
        ASRRecorderListener l = listener;
        if (l != null) {
            l.onRecorderEventRecogProcess(event, result);
        }
    }

    public void fireRecogResult(RecorderEvent event, AsrRecogResult result) {
        ASRRecorderListener l = listener;
        if (l != null) {
            l.onRecorderEventRecogFinsh(event, result);
        }
    }

    public void fireRecordingData(byte[] data, int volume) {
        ASRRecorderListener l = listener;
        if (l != null) {
            l.onRecorderRecording(data, volume);
        }
    }
}
