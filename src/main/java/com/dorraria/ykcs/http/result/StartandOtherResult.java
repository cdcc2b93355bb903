/*
 * Groups an app_ico string with lists of LanBean, ActivityBean and ReadTitleBean held under
 * langList, activity and titles.
 */
package com.dorraria.ykcs.http.result;

import com.dorraria.ykcs.http.bean.ActivityBean;
import com.dorraria.ykcs.http.bean.LanBean;
import com.dorraria.ykcs.http.bean.ReadTitleBean;

import java.util.ArrayList;

public class StartandOtherResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public String app_ico;
        public ArrayList<LanBean> langList;
        public ArrayList<ActivityBean> activity;
        public ArrayList<ReadTitleBean> titles;
    }

}
