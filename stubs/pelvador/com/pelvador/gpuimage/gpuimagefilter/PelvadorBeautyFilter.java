// Stand-in for the beauty filter of the pelvador live-video SDK's GPUImage
// (com.pelvador.gpuimage.gpuimagefilter), which no registry serves: a filter type only.
package com.pelvador.gpuimage.gpuimagefilter;

public class PelvadorBeautyFilter extends GPUImageFilter {
}
