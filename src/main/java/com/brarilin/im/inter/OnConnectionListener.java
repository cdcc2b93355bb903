/*
 * Callbacks for the stages of an XMPP TCP link: connecting, connected (which hands over the live
 * connection), reconnected, logged in, and closed or failed with the exception and a message.
 */
package com.brarilin.im.inter;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Description: 连接监听管理
 */
public interface OnConnectionListener {
    void onConnecting();

    void onConnected(XMPPTCPConnection connection);

    void onReConnectSuccess();

    void onLoginSuccess();

    void onCloseOrException(Exception e, String msg);
}
