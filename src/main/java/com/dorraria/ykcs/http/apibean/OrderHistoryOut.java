/*
 * Returns talk length, received task count, user status and permission as strings, alongside a
 * list of OrderHistoryBean rows.
 */
package com.dorraria.ykcs.http.apibean;

import java.util.ArrayList;

public class OrderHistoryOut extends BaseOut{
    public class ReturnData{
        public String talk_length;
        public String receiveTaskNum;
        public String user_status;
        public String permission;
        public ArrayList<OrderHistoryBean> taskList;
        
    }
    
    public ReturnData data;
}
