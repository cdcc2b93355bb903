package com.dorraria.ykcs.business.association.bean;

import java.util.List;

/**
 * Recent live classes (getLiveHistory): the list and the total count.
 */
public class LiveHistoryBean {
    private int count;
    private List<LiveBean> list;

    public int getCount() {
        return count;
    }

    public List<LiveBean> getList() {
        return list;
    }
}
