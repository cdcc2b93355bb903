/*
 * Nested data carries a token string and a downloadurl string.
 */
package com.dorraria.ykcs.http.result;

public class GetHeadTokenResult extends BaseResult{
    public ReturnData data;
    
    public class ReturnData{
        public String token;
        public String downloadurl;
    }
    
}
