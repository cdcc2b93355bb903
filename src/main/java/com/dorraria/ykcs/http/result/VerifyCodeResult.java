/*
 * Nested data object carries only a verifyCode string.
 */
package com.dorraria.ykcs.http.result;

public class VerifyCodeResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String verifyCode;
    }
}
