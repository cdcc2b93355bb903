// Stand-in for the YUV frame renderer of the pelvador live-video SDK (com.pelvador.vhalllive.playlive),
// which no registry serves. A video renderer is not rebuilt: it accepts a frame size and frames, and
// draws a black picture (the stand-ins' BlackRenderer).
package com.pelvador.vhalllive.playlive;

import com.opengl.BlackRenderer;

public class YUVRender extends BlackRenderer {
    public void setDrawMode(int drawMode) {
    }

    public boolean setUpRender(int videoWidth, int videoHeight) {
        return videoWidth > 0 && videoHeight > 0;
    }

    /** Frames are never queued here, so the renderer never waits. */
    public boolean isWaitting() {
        return false;
    }

    public void setYUVDataAll(byte[] data) {
    }
}
