package com.brarilin.iol.constant;

/**
 * The kinds of IOL chat message; the kind travels as the XMPP message's subject.
 */
public enum MessageType {
    Text("Text"), Image("Image"), Voice("Voice"), TipsMessage("TipsMessage"), ChatState("ChatState"),
    PaymentMassage("PaymentMassage"), RecommendMessage("RecommendMessage");

    private final String messageType;

    MessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }
}
