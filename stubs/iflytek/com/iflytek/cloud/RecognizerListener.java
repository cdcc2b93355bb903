// Stand-in for iFlytek MSC's RecognizerListener (com.iflytek.cloud), which no registry serves: what
// a listening recognizer reports (volume, start and end of speech, results, errors, events).
package com.iflytek.cloud;

public interface RecognizerListener {
    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, String msg);
}
