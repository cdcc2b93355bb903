/*
 * Nested data object wraps one tucao_list of ReadRoastBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.ReadRoastBean;

import java.util.ArrayList;

public class GetReadTransRoastList extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<ReadRoastBean> tucao_list;
    }
}
