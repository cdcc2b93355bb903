/*
 * Wraps a list of HomePageChildrenBean. getmListData and setmListData read and write the public
 * field list.
 */
package com.dorraria.ykcs.business.main.bean;

import java.util.List;

public class HomePageBean {
    public List<HomePageChildrenBean> list;

    public List<HomePageChildrenBean> getmListData() {
        return list;
    }

    public void setmListData(List<HomePageChildrenBean> mListData) {
        this.list = mListData;
    }


}
