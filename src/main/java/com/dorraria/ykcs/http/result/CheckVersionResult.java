/*
 * Carries version check data: float current and adapter versions, a url, and version and update
 * text.
 */
package com.dorraria.ykcs.http.result;

public class CheckVersionResult extends BaseResult {
    
    public ReturnData data;
    
    
    /**
     * Non-static inner class, so each instance belongs to an enclosing result.
     */
    public class ReturnData{
        public float curVer;
        public float adapterVer;
        public String url;
        public String versionNumber;
        public String updateStr;
    }
    
}
