/*
 * Nested data object wraps one list of SystemMsgBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.SystemMsgBean;

import java.util.ArrayList;

public class GetSystemListResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<SystemMsgBean> list;
    }

}
