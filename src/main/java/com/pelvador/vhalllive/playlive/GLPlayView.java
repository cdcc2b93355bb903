/*
 * Shows decoded YUV frames on an OpenGL ES 2 surface by handing them to a YUVRender that redraws
 * only on request. init sizes the renderer and copies its success into the ready flag. playView
 * passes whole frames and asks for a redraw, and release clears the flag and drops the renderer.
 */
package com.pelvador.vhalllive.playlive;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 观看时候显示的视图，里面继承了GLSurfaveView
 * 可以根据程序变量的不同，传入不同的视图模式。
 */

public class GLPlayView extends GLSurfaceView implements GLPlayInterface {
    private YUVRender mYUVRender;

    public GLPlayView(Context context) {
        super(context);
        initRender();
    }


    public GLPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRender();
    }

    /**
     * The ES version must be set before setRenderer, and on-demand mode means nothing is drawn
     * until requestRender is called.
     */
    void initRender() {
        super.setEGLContextClientVersion(2);
        mYUVRender = new YUVRender();
        super.setRenderer(mYUVRender);
        super.setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 设置传入的VIEW的视图类型
     *
     * @param drawmode 视图模式
     */
    @Override
    public void setDrawMode(int drawmode) {
        mYUVRender.setDrawMode(drawmode);
        requestRender();
    }

    @Override
    public void setIsHeadTracker(boolean isheadtrack) {

    }

    @Override
    public boolean init(int videoWidth, int videoHeight) {
        //初始化YUVrender
        final boolean bIsSuccess = mYUVRender.setUpRender(videoWidth, videoHeight);
        // The ready flag follows the renderer setup result. PelvadorPlayLive pushes frames only while
        // isReady() is true.
        mIsReady.set(bIsSuccess);
        return bIsSuccess;
    }

    @Override
    public void playView(byte[] dataAll) {
        try {
            // Frames that arrive while the renderer reports waiting are dropped, not queued.
            if (!mYUVRender.isWaitting()) {
                mYUVRender.setYUVDataAll(dataAll);
                requestRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isReady() {
        return mIsReady.get();
    }

    @Override
    public void release() {
        // Cleared first so that frame pushes gated on isReady stop.
        mIsReady.set(false);
        mYUVRender = null;
    }
}
