/*
 * Nested data object wraps one translation_list of SentenceTransBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.SentenceTransBean;

import java.util.ArrayList;

public class GetSentenceTransListResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<SentenceTransBean> translation_list;
    }

}
