/*
 * Adapts GL_Preview_YUV to the GLPlayInterface used by the player, forwarding draw mode, head
 * tracking and release to the base view. init passes the video size plus fixed flip and
 * color-format settings, then marks the view ready so that playView starts forwarding frame data.
 */
package com.pelvador.vhalllive.playlive;

import android.content.Context;
import android.util.AttributeSet;

import com.opengl.GL_Preview_YUV;

public class GLVRPlayView extends GL_Preview_YUV implements GLPlayInterface {

    public GLVRPlayView(Context context) {
        super(context);
    }


    public GLVRPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDrawMode(int drawmode) {
        super.setDrawMode(drawmode);
    }

    @Override
    public void setIsHeadTracker(boolean isheadtrack) {
        super.setIsHeadTracker(isheadtrack);
    }

    @Override
    public boolean init(int videoWidth, int videoHeight) {
        super.setPreviewW(videoWidth);
        super.setPreviewH(videoHeight);
        super.setIsFlip(true);
        super.setColorFormat(19);
        mIsReady.set(true);
        return false;
    }


    @Override
    public void playView(byte[] dataAll) {
        // Frames pushed before init are discarded.
        if (isReady()) {
            super.setdata(dataAll);
        }
    }

    @Override
    public boolean isReady() {
        return mIsReady.get();
    }


    @Override
    public void release() {
        super.setRelease();
    }

}
