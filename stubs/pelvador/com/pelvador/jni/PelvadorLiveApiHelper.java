// Stand-in for the engine holder of the pelvador live-video SDK (com.pelvador.jni), which no registry
// serves: one shared player engine and one shared publishing engine.
package com.pelvador.jni;

public class PelvadorLiveApiHelper {
    private static PelvadorLiveApi sPlayer;
    private static PelvadorLiveApi sPush;

    public static synchronized PelvadorLiveApi getNativeLivePlayer() {
        if (sPlayer == null) {
            sPlayer = new PelvadorLiveApi();
        }
        return sPlayer;
    }

    public static synchronized PelvadorLiveApi getNativeLivePush() {
        if (sPush == null) {
            sPush = new PelvadorLiveApi();
        }
        return sPush;
    }
}
