/*
 * Result callbacks for sending presence: success, or failure with the exception and a message.
 */
package com.brarilin.im.inter;

public interface OnSendPersenceListener {
    void onSuccess();

    void onFail(final Exception e, String msg);
}
