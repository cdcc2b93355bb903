/*
 * Reports whether leaving the channel succeeded, or failed with a message.
 */
package com.brarilin.agora.inter;

public interface OnLeaveChannelListener {
    void onSuccess();
    void onFail(String msg);
}
