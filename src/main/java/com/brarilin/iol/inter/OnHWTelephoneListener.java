package com.brarilin.iol.inter;

/**
 * Events of a hardware-box (phone) order.
 */
public interface OnHWTelephoneListener {
    void onOrderStart();

    void onUserCancelTheOrder();

    void onExeptionServiceHangup();

    /**
     * The box side hung up; duration of the call in seconds.
     */
    void onHangupTelephone(int duration);
}
