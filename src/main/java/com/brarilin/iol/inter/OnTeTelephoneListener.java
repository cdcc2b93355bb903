package com.brarilin.iol.inter;

/**
 * Events of a TE (chat and voice) order while it is served.
 */
public interface OnTeTelephoneListener {
    void onUserCancleOrder();

    void onUserSendVoiceTelephone();

    void onUserExitAgora();

    void onUserStartTelephone();

    void onOtherUser30sUnableConneted();

    void onOtherUserKillApp();

    void onOtherAppSupportVoiceMessage(boolean supportVoiceMessage);

    void onPCLoginNeedOrderInfo();

    void onHangupTelephone();

    void onServiceOrderUnstartTimeoutCancel();

    void onOtherImExceptionHangup();

    void onReconnectFail();

    void onNetworkQuality(int txQuality, int rxQuality);

    /**
     * The customer's side answered a translation-authorisation check for the paid message with this id.
     */
    void onCheckAuth(String imPaymentMessageID, boolean result);
}
