/*
 * Nested data returns hiteLikeOrReportNum as an int with a translateId string.
 */
package com.dorraria.ykcs.http.result;

public class LikeOrReportSentenceTransResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public int hiteLikeOrReportNum;
        public String translateId;
    }
   
    
}
