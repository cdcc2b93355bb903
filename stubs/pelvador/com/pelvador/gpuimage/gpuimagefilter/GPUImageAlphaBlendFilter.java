// Stand-in for the watermark (alpha-blend) filter of the pelvador live-video SDK's GPUImage
// (com.pelvador.gpuimage.gpuimagefilter), which no registry serves: keeps the bitmap to blend in.
package com.pelvador.gpuimage.gpuimagefilter;

import android.graphics.Bitmap;

public class GPUImageAlphaBlendFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
