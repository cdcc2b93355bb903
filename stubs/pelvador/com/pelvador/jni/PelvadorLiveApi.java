// Stand-in for the native (JNI) streaming engine of the pelvador live-video SDK (com.pelvador.jni),
// which no registry serves. Live video is a service that is not rebuilt: parameters and observers are
// taken, but a stream to play or publish never connects (StartRecv / StartPublish answer -1), no
// event, audio or video reaches the observers, and pushed media goes nowhere (-1).
package com.pelvador.jni;

import com.pelvador.vhalllive.common.LiveObs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PelvadorLiveApi {
    private static final int NOT_CONNECTED = -1;

    public enum LiveCreateType {
        kLivePublish,
        kLivePlayer;

        public int getValue() {
            return ordinal();
        }
    }

    private final List<LiveObs> observers = new CopyOnWriteArrayList<>();

    public void AddPlayerObs(LiveObs obs) {
        observers.add(obs);
    }

    public void AddPushObs(LiveObs obs) {
        observers.add(obs);
    }

    public int SetParam(String param, int createType) {
        return 0;
    }

    public int SetMonitorLogParam(String param) {
        return 0;
    }

    public int StartRecv(String url) {
        return NOT_CONNECTED;
    }

    public void StopRecv() {
    }

    public int GetRealityBufferTime() {
        return 0;
    }

    public int StartPublish(String url) {
        return NOT_CONNECTED;
    }

    public void StopPublish() {
    }

    public void PushAudioData(byte[] data, int length) {
    }

    public int PushAACDataTs(byte[] data, int length, int dataType, long ts) {
        return NOT_CONNECTED;
    }

    public int PushH264DataTs(byte[] data, int length, int frameType, long ts) {
        return NOT_CONNECTED;
    }

    public int SetVolumeAmplificateSize(float size) {
        return 0;
    }

    public int OpenNoiseCancelling(boolean open) {
        return 0;
    }
}
