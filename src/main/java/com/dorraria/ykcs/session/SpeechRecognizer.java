package com.dorraria.ykcs.session;

import com.dorraria.ykcs.MeApplication;
import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;

/**
 * Speech recognition for the pronunciation test through the HCI cloud SDK: the SDK is opened once,
 * then the recorder records 16 kHz PCM and recognises it; events go to the recorder's listener.
 */
public class SpeechRecognizer {
    private static final String SYS_CONFIG = "autoCloudAuth=no";
    private static final String RECORDER_CONFIG = "initCapkeys=asr.cloud.freetalk";
    private static final String RECOG_CONFIG = "capKey=asr.cloud.freetalk,audioFormat=pcm16k16bit,realtime=yes";

    private ASRRecorder mRecorder;

    /** true when the SDK is ready. */
    public boolean initSdk() {
        return HciCloudSys.hciInit(SYS_CONFIG, MeApplication.instance) == 0;
    }

    public void initRecorder(ASRRecorder recorder, ASRRecorderListener listener) {
        mRecorder = recorder;
        mRecorder.init(RECORDER_CONFIG, listener);
    }

    public void startRecording() {
        mRecorder.start(RECOG_CONFIG, null);
    }

    /** Ends the recording; the recognition result follows through the listener. */
    public void stopRecording() {
        mRecorder.stop();
    }

    public void cancelRecording(ASRRecorder recorder) {
        recorder.cancel();
    }
}
