// Stand-in for Twilio Client 1.x's analytics ErrorInfo (com.twilio.client.impl.analytics), which no
// registry serves: the reply code and message of a publish that the gateway refused.
package com.twilio.client.impl.analytics;

public class ErrorInfo {
    public final int errorCode;
    public final String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
