/*
 * Login payload for both password and third-party login. Which fields matter depends on the
 * loginType codes noted beside that field.
 */
package com.dorraria.ykcs.http.request;

public class RequestLogin extends RequestBase {
    public String loginType;//登录类型，0手机号登录，1邮箱登录，2qq登陆，3微信登录，4微博登录，5apple登录
    public String loginName;
    public String password;
    public String thirdPartId;//第三方唯一标识【qq登陆--存qq的openid、微信登录--存微信的unionid、微博登录--存微博的uid、apple登录--存apple的openid】
    public String thirdNickname;
    public String photo;

    /**
     * The no-argument form leaves every login field null. Because all fields are public, callers
     * can then set only those their login type needs.
     */
    public RequestLogin() {
    }

    public RequestLogin(String loginType, String loginName, String password, String thirdPartId, String thirdNickname, String photo) {
        this.loginType = loginType;
        this.loginName = loginName;
        this.password = password;
        this.thirdPartId = thirdPartId;
        this.thirdNickname = thirdNickname;
        this.photo = photo;
    }
}
