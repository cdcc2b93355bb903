/*
 * Result whose data is directly an ArrayList of TransModuleBean.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.TransModuleBean;

import java.util.ArrayList;

public class GetTransModuleList extends BaseResult {
    public ArrayList<TransModuleBean> data;
}
