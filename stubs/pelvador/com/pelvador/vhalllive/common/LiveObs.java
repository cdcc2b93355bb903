// Stand-in for the engine observer of the pelvador live-video SDK (com.pelvador.vhalllive.common),
// which no registry serves: wraps the callback that hears a stream's events, audio and video, and the
// frame record a video decoder fills.
package com.pelvador.vhalllive.common;

public class LiveObs {
    private final LiveCallback callback;

    public LiveObs(LiveCallback callback) {
        this.callback = callback;
    }

    public interface LiveCallback {
        void notifyEvent(int code, String info);

        void notifyVideoData(byte[] data);

        void onH264Video(byte[] data, int length, int type);

        int notifyAudioData(byte[] data, int length);
    }

    /** One decoded frame: YUV bytes, size, dimensions, timestamp (ms) and colour format. */
    public static class DecodeVideoInfo {
        public byte[] data;
        public int size;
        public int width;
        public int height;
        public long ts;
        public int mediaFormat;
    }
}
