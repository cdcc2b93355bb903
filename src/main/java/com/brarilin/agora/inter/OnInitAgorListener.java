/*
 * Callback pair that reports whether engine initialization succeeded or failed, with a message.
 */
package com.brarilin.agora.inter;

public interface OnInitAgorListener {
    void onSuccess();
    void onFail(String msg);
}
