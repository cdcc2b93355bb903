/*
 * Returns gold and ranking as ints, a translateId string, and a translation_list of
 * SentenceTransBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.SentenceTransBean;

import java.util.ArrayList;

public class SubmitSentenceTransResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public int gold;
        public int ranking;
        public String translateId;
        public ArrayList<SentenceTransBean> translation_list;
    }
    
}
