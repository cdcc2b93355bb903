// Stand-in for the GL renderer of the pelvador live-video SDK's GPUImage (com.pelvador.gpuimage),
// which no registry serves. A video renderer is not rebuilt: it draws a black picture, so there is no
// first frame and no filter to close.
package com.pelvador.gpuimage;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImageRenderer implements GLSurfaceView.Renderer {
    /** Hears that a filter was closed by the renderer. */
    public interface AutoCloseFilterListener {
    }

    /** Hears the first frame drawn. */
    public interface FirstFrameCallback {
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
