package com.dorraria.ykcs.http.bean;

/**
 * 首页互帮翻译模块信息
 */

public class TransModuleBean {
    /**
     * type takes one of these two values. The default 0 matches neither.
     */
    public static final int TYPE_HELP_TRANS = 1;
    public static final int TYPE_WEB = 2;
    /**
     * 面板ID
     */
    public int id;
    /**
     * 标题
     */
    public String title;
    /**
     * 面板 图片地址
     */
    public String imgUrl;
    /**
     * 网页跳转地址
     */
    public String gotoUrl;
    /**
     *   1  跳转到互帮翻译  2 跳转到其它模块
     */
    public int type;

    /**
     * need_login is an int flag. The default 0 means no login is needed.
     */
    public static final int NEED_LOGIN_YES = 1;
    public static final int NEED_LOGIN_NO = 0;
    /**
     * need_login bool
     * 0 跳转时无需登录
     1 跳转时需要登录
     */
    public int need_login;
}
