// Stand-in for the YUV frame renderer of the pelvador live-video SDK (com.pelvador.vhalllive.playlive),
// which no registry serves. A video renderer is not rebuilt: it accepts a frame size and frames, and
// draws a black picture.
package com.pelvador.vhalllive.playlive;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YUVRender implements GLSurfaceView.Renderer {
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

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
