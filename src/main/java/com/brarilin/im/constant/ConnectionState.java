/*
 * Lists the states ConnectionManager tracks for its XMPP connection.
 */
package com.brarilin.im.constant;

public enum ConnectionState {
    None, Connecting, Connected, Close
}
