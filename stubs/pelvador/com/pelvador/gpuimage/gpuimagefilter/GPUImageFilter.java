// Stand-in for the base filter of the pelvador live-video SDK's GPUImage
// (com.pelvador.gpuimage.gpuimagefilter), which no registry serves: a filter type with no shader,
// as nothing is rendered (see GPUImage).
package com.pelvador.gpuimage.gpuimagefilter;

public class GPUImageFilter {
}
