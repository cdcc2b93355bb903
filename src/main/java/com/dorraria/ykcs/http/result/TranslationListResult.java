/*
 * Result whose data is directly an ArrayList of TranslationBean.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.TranslationBean;

import java.util.ArrayList;

public class TranslationListResult extends BaseResult {
    public ArrayList<TranslationBean> data;
}
