/*
 * Result whose data is directly an ArrayList of RoastBean.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.RoastBean;

import java.util.ArrayList;

public class RoastListResult extends BaseResult {
    public ArrayList<RoastBean> data;
}
