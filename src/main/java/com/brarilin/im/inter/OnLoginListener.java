/*
 * Login progress callbacks: started, failed with a message id, or succeeded.
 */
package com.brarilin.im.inter;

public interface OnLoginListener {
    void onLogining();

    void onFail(final String msgId);

    void onSuccess();
}
