/*
 * Event object holding an int eventType and an untyped payload.
 */
package com.dorraria.ykcs.model;

public class RxBusBean {

    public static final int EVENT_MAIN_TAB_CHANGE = 1;
    public static final int EVENT_MAIN_TAB_ = 2;

    public int eventType;
    public Object obj;

    /**
     * obj is typed Object, so a receiver has to cast it according to eventType.
     */
    public RxBusBean(int mEventType,Object obj){
        this.eventType =  mEventType;
        this.obj = obj;
    }
}
