package com.dorraria.ykcs.business.live.bean;

/**
 * Share data that a web page hands to the app (share / setShare / showShare JSON).
 */
public class LiveShareInfoBean {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }
}
