/*
 * Orders IM messages by creation time, oldest first, and Long.compare avoids the overflow that
 * subtracting the times could cause.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.util.Comparator;

/**
 * 排序规则：时间由小到大排列
 */

public class PriLetterComparator implements java.util.Comparator<IMMessage> {
    @Override
    public int compare(IMMessage t0, IMMessage t1) {
        int result = Long.compare(t0.getCreatTime(), t1.getCreatTime());
        return result;
    }
}
