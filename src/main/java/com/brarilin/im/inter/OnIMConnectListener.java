/*
 * Listener for connection-state changes, given as ConnectionState values, plus a separate notice
 * once login completes.
 */
package com.brarilin.im.inter;

import com.brarilin.im.constant.ConnectionState;

/**
 * 登录,连接监听
 */
public interface OnIMConnectListener {
    void onConnectState(ConnectionState state);

    void onLogined();
}
