// Stand-in for GPUImage of the pelvador live-video SDK (com.pelvador.gpuimage), which no registry
// serves: the filtered camera preview that feeds the publishing engine. Live video and its renderer
// are not rebuilt: the view gets a renderer that draws black, the camera, filters and callbacks are
// accepted, and no frame is drawn or published.
package com.pelvador.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.jni.PelvadorLiveApi;

public class GPUImage {
    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GPUImageRenderer());
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setNativeLive(PelvadorLiveApi nativeLive) {
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void setFirstFrameCallback(GPUImageRenderer.FirstFrameCallback callback) {
    }

    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseFilterListener callback) {
    }

    public void startPublish() {
    }

    public void stopPublish() {
    }
}
