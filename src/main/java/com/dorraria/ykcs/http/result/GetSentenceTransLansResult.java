/*
 * Result whose data is directly an ArrayList of LanguageTransBean.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.LanguageTransBean;

import java.util.ArrayList;

public class GetSentenceTransLansResult extends BaseResult {
    public ArrayList<LanguageTransBean> data;
}
