/*
 * Receives a compression's result: the output path, or a failure message.
 */
package com.brarilin.framework.inter;

/**
 * 图片压缩结果回调（主线程）
 */
public interface ImageCompressCallBack {
    /**
     * @param outPutFilePath 压缩后的图片路径
     */
    void success(String outPutFilePath);

    void fail(String message);
}
