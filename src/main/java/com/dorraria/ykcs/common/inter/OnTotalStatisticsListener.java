package com.dorraria.ykcs.common.inter;

import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;

/**
 * 统计数据监听
 */
public interface OnTotalStatisticsListener {

    /**
     * 获取到了统计数据
     */
    void onSuccess(TrTotalStaticsDataBean bean);

    /**
     * 获取统计数失败
     */
    void onFail();

}
