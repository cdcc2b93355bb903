/*
 * Nested data object wraps one list of MyPraiseBean entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.MyPraiseBean;

import java.util.ArrayList;

public class GetMyPraiseListResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public ArrayList<MyPraiseBean> list;
    }
   
}
