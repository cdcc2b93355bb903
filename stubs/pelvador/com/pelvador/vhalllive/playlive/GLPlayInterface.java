// Stand-in for the play-view interface of the pelvador live-video SDK (com.pelvador.vhalllive.playlive),
// which no registry serves: what the player needs from a view that shows decoded frames. mIsReady is
// the ready flag the views set (an interface field, so it is one flag shared by all of them).
package com.pelvador.vhalllive.playlive;

import java.util.concurrent.atomic.AtomicBoolean;

public interface GLPlayInterface {
    AtomicBoolean mIsReady = new AtomicBoolean(false);

    void setDrawMode(int drawMode);

    void setIsHeadTracker(boolean isHeadTrack);

    boolean init(int videoWidth, int videoHeight);

    void playView(byte[] dataAll);

    boolean isReady();

    void release();
}
