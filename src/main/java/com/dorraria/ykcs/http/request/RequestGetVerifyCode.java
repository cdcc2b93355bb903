/*
 * Payload that asks for a verification code for a login name. The userType and codeType strings
 * are passed through unchecked.
 */
package com.dorraria.ykcs.http.request;

public class RequestGetVerifyCode extends RequestBase {
    public String loginName;
    public String userType;
    public String codeType;

    public RequestGetVerifyCode(String loginName, String userType, String codeType) {
        this.loginName = loginName;
        this.userType = userType;
        this.codeType = codeType;
    }
}
