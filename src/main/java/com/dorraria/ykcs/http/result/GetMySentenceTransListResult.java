/*
 * Nested data object wraps one list of MySentenceTransBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.MySentenceTransBean;

import java.util.ArrayList;

public class GetMySentenceTransListResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<MySentenceTransBean> list;
    }

}
