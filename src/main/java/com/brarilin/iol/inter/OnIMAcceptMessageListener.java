package com.brarilin.iol.inter;

import org.jivesoftware.smack.packet.Message;

/**
 * A chat message of the current order arrived from the customer.
 */
public interface OnIMAcceptMessageListener {
    void onAcceptMessage(String sendUserId, Message smackMessage);
}
