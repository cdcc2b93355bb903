package com.brarilin.iol.inter;

/**
 * A system message (from the server's system account) arrived.
 */
public interface OnSystemMessageListener {
    void onAcceptSystemMessage(String systemMessage);
}
