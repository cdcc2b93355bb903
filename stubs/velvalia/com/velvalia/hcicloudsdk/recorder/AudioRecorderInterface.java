// Stand-in for the audio source interface of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.recorder), which no registry serves: what the recognition thread reads
// PCM audio from.
package com.velvalia.hcicloudsdk.recorder;

public interface AudioRecorderInterface {
    /** Prepares for audioFormat ("pcm16k16bit", "pcm8k16bit"); the chunk size in bytes, or -1. */
    int initRecorder(String audioFormat);

    void startRecorder();

    /** Bytes read, 0 when none are ready yet, -1 at the end of the audio. */
    int read(byte[] buffer, int offset, int size);

    void stopRecorder();

    void releaseRecorder();
}
