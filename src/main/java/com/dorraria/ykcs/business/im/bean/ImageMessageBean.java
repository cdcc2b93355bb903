/*
 * Holds one image message as two strings, the path of the image on the device and its ID or path
 * on the server; the constructor sets both and setters can replace either.
 */
package com.dorraria.ykcs.business.im.bean;

public class ImageMessageBean {
    //图片的本地路径
    private String localImageUrl;
    //图片在服务器的ID或者路径
    private String serviceImageUrl;

    public ImageMessageBean(String localImageUrl, String serviceImageUrl) {
        this.localImageUrl = localImageUrl;
        this.serviceImageUrl = serviceImageUrl;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getServiceImageUrl() {
        return serviceImageUrl;
    }

    public void setServiceImageUrl(String serviceImageUrl) {
        this.serviceImageUrl = serviceImageUrl;
    }
}
