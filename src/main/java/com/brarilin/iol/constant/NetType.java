/*
 * Network connection kinds: none, mobile data or Wi-Fi.
 */
package com.brarilin.iol.constant;

/**
 * 网络状态
 */

public enum NetType {
    NETWORK_NONE,
    NETWORK_MOBILE,
    NETWORK_WIFI
}
