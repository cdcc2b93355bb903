package com.brarilin.agora.inter;

/**
 * Receives network quality updates relayed from the engine for the local user.
 */
public interface OnAgorLisetner {
    /**
     * 网络质量
     * @param txQuality 上行质量
     * @param rxQuality 下行质量
     */
    void onNetworkQuality(int txQuality, int rxQuality);
}
