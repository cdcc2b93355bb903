/*
 * Nested data holds task_id and its own msg, separate from the inherited msg.
 */
package com.dorraria.ykcs.http.result;

public class SubmitHelpTransResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public String msg;
        public String task_id;
    }
    
}
