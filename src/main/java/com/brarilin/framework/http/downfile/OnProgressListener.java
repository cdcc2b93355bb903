package com.brarilin.framework.http.downfile;

/**
 * 下载进度回调（在网络线程）
 */
public interface OnProgressListener {
    /**
     * @param readLenth  已读字节数
     * @param totalLenth 总字节数（未知时为 -1）
     * @param hasFinish  是否读完
     */
    void onProgress(long readLenth, long totalLenth, boolean hasFinish);
}
