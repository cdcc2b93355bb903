package com.dorraria.ykcs.common.bean;

/**
 * What a share shows (getShareInfo); shareId is reported back after sharing.
 */
public class ShareInfoBean {
    private long shareId;
    private String title;
    private String text;
    private String pageUrl;
    private String imgUrl;

    public long getShareId() {
        return shareId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
