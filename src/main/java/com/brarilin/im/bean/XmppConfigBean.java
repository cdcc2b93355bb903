package com.brarilin.im.bean;

/**
 * XMPP server address handed to ImManager.initData: domain, host and port.
 */
public class XmppConfigBean {
    private String domain;
    private String host;
    private int port;

    public XmppConfigBean(String domain, String host, int port) {
        this.domain = domain;
        this.host = host;
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
