package com.dorraria.ykcs.business.main.bean;

/**
 * An activity picture and the page it opens.
 */
public class ActivityBean {
    private String imgUrl;
    private String pageUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
