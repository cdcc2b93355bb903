// Stand-in for the recorder events of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.recorder), which no registry serves.
package com.velvalia.hcicloudsdk.recorder;

public enum RecorderEvent {
    RECORDER_EVENT_BEGIN_RECORD,
    RECORDER_EVENT_HAVING_VOICE,
    RECORDER_EVENT_NO_VOICE_INPUT,
    RECORDER_EVENT_VOICE_BUFFER_FULL,
    RECORDER_EVENT_END_RECORD,
    RECORDER_EVENT_BEGIN_RECOGNIZE,
    RECORDER_EVENT_RECOGNIZE_PROCESS,
    RECORDER_EVENT_RECOGNIZE_COMPLETE,
    RECORDER_EVENT_ENGINE_ERROR,
    RECORDER_EVENT_DEVICE_ERROR
}
