package com.brarilin.iol.inter;

/**
 * The result of IolManager.hangupTelephone / cancleTelephone.
 */
public interface OnHangupListener {
    void onSuccess();

    void onFail();
}
