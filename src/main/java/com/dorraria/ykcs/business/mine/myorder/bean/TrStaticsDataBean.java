/*
 * Holds seven int values: three sizes, for voice, text and ext, and four time values, for voice,
 * text, ext and TBox. They are exposed through getters only and stay 0 unless something assigns
 * them.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

public class TrStaticsDataBean {

    private int orderVoiceSize;
    private int orderTextSize;
    private int orderExtSize;
    private int timeVoice;
    private int timeText;
    private int timeExt;

    private int timeTBox;

    public int getOrderVoiceSize() {
        return orderVoiceSize;
    }

    public int getOrderTextSize() {
        return orderTextSize;
    }

    public int getOrderExtSize() {
        return orderExtSize;
    }

    public int getTimeVoice() {
        return timeVoice;
    }

    public int getTimeText() {
        return timeText;
    }

    public int getTimeExt() {
        return timeExt;
    }

    public int getTimeTBox() {
        return timeTBox;
    }
}
