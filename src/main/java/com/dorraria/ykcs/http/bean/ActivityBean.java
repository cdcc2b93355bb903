/*
 * Holds one activity entry's image address, detail page address and title as public fields.
 */
package com.dorraria.ykcs.http.bean;

public class ActivityBean {
    /**
     * 图片地址
     */
    public String picUrl;
    /**
     * 详情地址
     */
    public String detailUrl;
    /**
     * 五个人帮忙翻译就送翻译价值100元的VIP会员资格
     */
    public String title;
}
