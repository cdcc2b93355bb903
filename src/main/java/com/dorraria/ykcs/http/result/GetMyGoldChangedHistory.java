/*
 * Holds a remaining gold count as int alongside the list of gold change entries.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.GoldChangeBean;

import java.util.ArrayList;

public class GetMyGoldChangedHistory extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public int remainGold;
        public ArrayList<GoldChangeBean> list;
    }
   
}
