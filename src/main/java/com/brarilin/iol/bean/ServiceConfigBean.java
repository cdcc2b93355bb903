/*
 * Holds the settings returned by the token call: the Twilio token, the XMPP address and the Qiniu
 * upload settings. It has no constructor or setters, so only reflection, such as a JSON parser,
 * fills the fields.
 */
package com.brarilin.iol.bean;

/**
 * Service configuration (data of twilio/getTwilioToken): Twilio token, XMPP address and Qiniu upload settings.
 */
public class ServiceConfigBean {
    private String userId;
    private String token;
    /**
     * These three fields match the three arguments of XmppConfigBean's constructor.
     */
    private String xmppDomain;
    private String xmppHost;
    /**
     * Stays 0 when the response carries no port, as an int field defaults to 0.
     */
    private int xmppPort;
    private String qiNiuUploadImageUrl;
    private String qiNiuToken;
    private String qiNiuBaseUrl;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getXmppDomain() {
        return xmppDomain;
    }

    public String getXmppHost() {
        return xmppHost;
    }

    public int getXmppPort() {
        return xmppPort;
    }

    public String getQiNiuUploadImageUrl() {
        return qiNiuUploadImageUrl;
    }

    public String getQiNiuToken() {
        return qiNiuToken;
    }

    public String getQiNiuBaseUrl() {
        return qiNiuBaseUrl;
    }
}
