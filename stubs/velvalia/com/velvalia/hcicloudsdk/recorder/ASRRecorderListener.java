// Stand-in for the recorder listener of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.recorder), which no registry serves. Called on the recognition thread.
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

public interface ASRRecorderListener {
    void onRecorderEventStateChange(RecorderEvent event);

    void onRecorderEventError(RecorderEvent event, int errorCode);

    void onRecorderEventRecogProcess(RecorderEvent event, AsrRecogResult result);

    void onRecorderEventRecogFinsh(RecorderEvent event, AsrRecogResult result);

    /** The audio just read and its volume grade (0 to 9). */
    void onRecorderRecording(byte[] data, int volume);
}
