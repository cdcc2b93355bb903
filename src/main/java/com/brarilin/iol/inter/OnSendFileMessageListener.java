package com.brarilin.iol.inter;

import org.jivesoftware.smack.packet.Message;

/**
 * The result of sending an image, voice or file message: upload progress, then the sent message.
 */
public interface OnSendFileMessageListener {
    void onSuccess(Message message);

    void onFail(Exception e, String errorContent);

    void onUpdateProgress(int progress);
}
