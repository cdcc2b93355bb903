/*
 * Registration payload of login name, password and nickname, sent with the base device and session
 * fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestRegister extends RequestBase {
    public String loginName;
    public String password;
    public String nickName;

    public RequestRegister(String loginName, String password, String nickName) {
        this.loginName = loginName;
        this.password = password;
        this.nickName = nickName;
    }
}
