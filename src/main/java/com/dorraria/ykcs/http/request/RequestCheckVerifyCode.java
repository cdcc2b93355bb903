/*
 * Payload that pairs a login name with the verification code entered for it, plus the session
 * fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestCheckVerifyCode extends RequestBase {
    public String loginName;
    public String checkCode;

    public RequestCheckVerifyCode(String loginName, String checkCode) {
        this.loginName = loginName;
        this.checkCode = checkCode;
    }
}
