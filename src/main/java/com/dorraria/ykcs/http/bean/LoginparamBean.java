/*
 * Groups login request values: name, type, password and third-party profile fields.
 */
package com.dorraria.ykcs.http.bean;

public class LoginparamBean {
    public String loginName;
    public String loginType;
    public String password;
    public String photo;
    public String thirdNickname;
    public String thirdPartId;
}
