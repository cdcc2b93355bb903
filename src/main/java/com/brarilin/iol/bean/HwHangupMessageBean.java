package com.brarilin.iol.bean;

/**
 * Hang-up message of the phone box (JSON after "HwHungUpMsg:").
 */
public class HwHangupMessageBean {
    private String type; // "third" = hung up by a third party, ignored
    private String operate; // "cancel" = user cancelled the order
    private int duration; // call duration (s)

    public String getType() {
        return type;
    }

    public String getOperate() {
        return operate;
    }

    public int getDuration() {
        return duration;
    }
}
