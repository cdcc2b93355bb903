/*
 * Result callbacks for sending a Smack message: success returns the sent Message, and failure
 * returns the exception and a text.
 */
package com.brarilin.im.inter;

import org.jivesoftware.smack.packet.Message;

/**
 * Description: 发送消息监听
 */
public interface OnSmackSendListener {
    void onSuccess(Message message);

    void onFail(final Exception e, String msg);
}
