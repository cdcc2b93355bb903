/*
 * Nested data object wraps one list of HelpTransBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.HelpTransBean;

import java.util.ArrayList;

public class GetHelpTransListResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public ArrayList<HelpTransBean> list;
    }
}
