package com.dorraria.ykcs.business.mine.mymessage.bean;

/**
 * Data of a "web" message or push: the page to open.
 */
public class PushH5MessageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
