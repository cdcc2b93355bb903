/*
 * Reports a channel join result; a failure carries a numeric code and a message.
 */
package com.brarilin.agora.inter;

public interface OnJoinChannelListener {
    void onSuccess();
    void onFail(int retCode,String msg);
}
