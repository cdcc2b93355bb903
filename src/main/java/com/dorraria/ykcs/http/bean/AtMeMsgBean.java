/*
 * Carries a mention message's type, an int matched against TEAM_TYPE or TRANSLATION_TYPE.
 */
package com.dorraria.ykcs.http.bean;

public class AtMeMsgBean {
    /**
     * 1001 战队  1002 翻译工作
     */
    public int msgtype;

    public static final int TEAM_TYPE = 1001;
    public static final int TRANSLATION_TYPE = 1002;
}
