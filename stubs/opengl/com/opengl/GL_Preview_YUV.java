// Stand-in for com.opengl.GL_Preview_YUV, the GL view (VR/panorama capable) that shows YUV video
// frames, from a library no registry serves. A video renderer is not rebuilt: the view takes the
// frame size, format, flip, head-tracking and frames it is given, and draws a black picture.
package com.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GL_Preview_YUV extends GLSurfaceView {
    public GL_Preview_YUV(Context context) {
        super(context);
        init();
    }

    public GL_Preview_YUV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        setRenderer(new BlackRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setDrawMode(int drawMode) {
    }

    public void setIsHeadTracker(boolean isHeadTrack) {
    }

    public void setPreviewW(int width) {
    }

    public void setPreviewH(int height) {
    }

    public void setIsFlip(boolean flip) {
    }

    public void setColorFormat(int colorFormat) {
    }

    public void setdata(byte[] data) {
    }

    public void setRelease() {
    }
}
