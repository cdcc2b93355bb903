package com.dorraria.ykcs.business.main.bean;

/**
 * A banner picture and the page it opens.
 */
public class BannerBean {
    private String imgUrl;
    private String pageUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
