/*
 * Wraps a list of AutoReplyBean; getList returns the stored list itself, which is null until
 * setList runs.
 */
package com.dorraria.ykcs.common.bean;

import java.util.ArrayList;

public class AutoReplyListBean {
    private ArrayList<AutoReplyBean> list;

    public ArrayList<AutoReplyBean> getList() {
        return list;
    }

    public void setList(ArrayList<AutoReplyBean> list) {
        this.list = list;
    }
}
