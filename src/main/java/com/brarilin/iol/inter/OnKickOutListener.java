package com.brarilin.iol.inter;

/**
 * This account was logged in elsewhere (or its session was ended); reason is the server's text.
 */
public interface OnKickOutListener {
    void onKickOut(String reason);
}
