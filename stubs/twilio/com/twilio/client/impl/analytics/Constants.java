// Stand-in for Twilio Client 1.x's analytics Constants (com.twilio.client.impl.analytics), which no
// registry serves: the severity of a published event.
package com.twilio.client.impl.analytics;

public class Constants {
    public enum SeverityLevel {
        INFO
    }
}
