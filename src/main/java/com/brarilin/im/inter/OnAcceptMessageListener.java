/*
 * Callback that receives an incoming chat message along with its thread identifier.
 */
package com.brarilin.im.inter;

import org.jivesoftware.smack.packet.Message;

/**
 * Description: im接收消息监听
 */
public interface OnAcceptMessageListener {
    void onAcceptMessage(String thread ,Message message);
}
