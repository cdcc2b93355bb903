package com.dorraria.ykcs.http.request;

/**
 * Sets a new password for a login name, proven by the code sent to it.
 */
public class RequestFindPassword extends RequestBase {
    public String loginName;
    public String password;
    public String checkCode;

    public RequestFindPassword(String loginName, String password, String checkCode) {
        this.loginName = loginName;
        this.password = password;
        this.checkCode = checkCode;
    }
}
