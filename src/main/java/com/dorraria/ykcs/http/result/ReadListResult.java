/*
 * Result whose data is directly an ArrayList of ReadBean.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.ReadBean;

import java.util.ArrayList;

public class ReadListResult extends BaseResult {
    public ArrayList<ReadBean> data;
}
