/*
 * Login stages, listed from no configuration through connecting to logged in.
 */
package com.brarilin.iol.constant;

/**
 * 登录转态
 */

public enum IMloginState {

    None,
    GettingConfig,
    HasConfig,
    Connecting,
    Connected,
    logining,
    logined
}
