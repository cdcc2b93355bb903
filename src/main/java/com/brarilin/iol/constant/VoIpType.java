package com.brarilin.iol.constant;

/**
 * voip 类型
 */

public enum VoIpType {
    /**
     * Declaration order fixes ordinal() values; add new types at the end.
     */
    Agora,//sdk
    Twilio//sip
}
