/*
 * Carries one string message; it has no setter, so the text is fixed when the event is built.
 */
package com.dorraria.ykcs.common.bean;

public class EvenBusMessageEvent {
    private String message;

    public EvenBusMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
