// Stand-in for com.opengl.GL_Preview_YUV, the GL view (VR/panorama capable) that shows YUV video
// frames, from a library no registry serves. A video renderer is not rebuilt: the view takes the
// frame size, format, flip, head-tracking and frames it is given, and draws a black picture.
package com.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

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
        setRenderer(new Renderer() {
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
        });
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
