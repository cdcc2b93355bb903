/*
 * Nested data object carries only a task_id string.
 */
package com.dorraria.ykcs.http.result;

public class TakeHelpTransTaskResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public String task_id;
    }
}
