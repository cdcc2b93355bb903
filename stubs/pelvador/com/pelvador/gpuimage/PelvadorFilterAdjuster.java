// Stand-in for the filter adjuster of the pelvador live-video SDK (com.pelvador.gpuimage), which no
// registry serves: sets the strength of a beauty filter; with no renderer (see GPUImage) it changes
// nothing on screen.
package com.pelvador.gpuimage;

import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;

public class PelvadorFilterAdjuster {
    public PelvadorFilterAdjuster(GPUImageFilter filter) {
    }

    public void adjust(int level) {
    }
}
