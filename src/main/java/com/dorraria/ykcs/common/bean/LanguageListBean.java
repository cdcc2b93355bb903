/*
 * Wraps a list of LanguageBean; getList returns that same list, which stays null until setList is
 * called.
 */
package com.dorraria.ykcs.common.bean;

import java.util.ArrayList;

public class LanguageListBean {
    private ArrayList<LanguageBean> list;

    public ArrayList<LanguageBean> getList() {
        return list;
    }

    public void setList(ArrayList<LanguageBean> list) {
        this.list = list;
    }
}
