package com.brarilin.iol.inter;

import org.jivesoftware.smack.packet.Message;

/**
 * The result of sending a text-like message.
 */
public interface OnSendTextMessageListener {
    void onSuccess(Message message);

    void onFail(Exception e, String errorContent);
}
