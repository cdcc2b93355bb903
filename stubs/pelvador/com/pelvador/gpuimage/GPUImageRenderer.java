// Stand-in for the GL renderer of the pelvador live-video SDK's GPUImage (com.pelvador.gpuimage),
// which no registry serves. A video renderer is not rebuilt: it draws a black picture (the stand-ins'
// BlackRenderer), so there is no first frame and no filter to close.
package com.pelvador.gpuimage;

import com.opengl.BlackRenderer;

public class GPUImageRenderer extends BlackRenderer {
    /** Hears that a filter was closed by the renderer. */
    public interface AutoCloseFilterListener {
    }

    /** Hears the first frame drawn. */
    public interface FirstFrameCallback {
    }
}
