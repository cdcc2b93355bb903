/*
 * Carries one advertisement: image and link addresses, a description, a local cache path for the
 * downloaded image, a broadcast scope and a type code that is compared against TYPE_SPLASH or
 * TYPE_MAIN.
 */
package com.dorraria.ykcs.http.bean;

/**
 * 广告页
 * 首页顶部根据文章来
 */
public class AdvertBean {
    /**
     * 面板 图片地址
     */
    public String imgUrl;
    /**
     * 网页跳转地址，直接打开
     */
    public String gotoUrl;
    /**
     * 网页跳转地址，选择打开
     */
    public String shareUrl;
    public String shareInfo;
    /**
     * Holds one of the TYPE_ constants declared below; no other type values are defined in this
     * class.
     */
    public int type;
    /**
     * 具体的网页文章ID
     */
    public int id;
    public int second;

    /**
     * 广告描述
     */
    public String title;

    /**
     * 图片到了本地后的地址
     */
    public String cachePath;
    /**
     * 广播范围
     */
    public String broadScope;

    /**
     * 启动页广告
     */
    public static final int TYPE_SPLASH = 1;
    /**
     * 主页面上方图标广告
     */
    public static final int TYPE_MAIN = 2;
}
