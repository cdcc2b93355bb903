// Stand-in for the Android recorder of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.android.asr.recorder), which no registry serves. It joins the SDK's own
// parts that the tree holds: the microphone (AndroidAudioRecorder) behind a BufferedAudioRecorder,
// read by a RecognizeThread that hands the audio to HciCloudAsr and the events to the listener.
// The recognition service itself is not rebuilt (see HciCloudAsr): a finished recording gives an
// empty result.
package com.velvalia.hcicloudsdk.android.asr.recorder;

import com.velvalia.hcicloudsdk.recorder.ASRCommonRecorder;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;
import com.velvalia.hcicloudsdk.recorder.BufferedAudioRecorder;
import com.velvalia.hcicloudsdk.recorder.RecognizeThread;
import com.velvalia.hcicloudsdk.recorder.RecorderEvent;

public class ASRRecorder extends ASRCommonRecorder {
    private RecognizeThread recognizer;

    public void init(String initConfig, ASRRecorderListener listener) {
        this.listener = listener;
        setRecorderState(RECORDER_STATE_IDLE);
    }

    /** Starts recording and recognising with recogConfig; ignored unless idle. */
    public synchronized void start(String recogConfig, String grammarData) {
        if (getRecorderState() != RECORDER_STATE_IDLE) {
            return;
        }
        recognizer = new RecognizeThread(this, new BufferedAudioRecorder(new AndroidAudioRecorder())) {
        };
        int ret = recognizer.init(recogConfig);
        if (ret != 0) {
            fireErrorEvent(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR, ret);
            return;
        }
        new Thread(recognizer, "ASRRecorder").start();
    }

    /** Ends the recording; the result follows through the listener. */
    public synchronized void stop() {
        if (recognizer != null) {
            recognizer.stop();
        }
    }

    /** Ends the recording without a result. */
    public synchronized void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer = null;
        }
        setRecorderState(RECORDER_STATE_IDLE);
    }

    public void release() {
        cancel();
        listener = null;
    }
}
