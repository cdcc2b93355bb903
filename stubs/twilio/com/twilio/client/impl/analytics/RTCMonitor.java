// Stand-in for Twilio Client 1.x's RTCMonitor (com.twilio.client.impl.analytics), which no registry
// serves: only its listener type, which EventPublisher.removeListener takes.
package com.twilio.client.impl.analytics;

public class RTCMonitor {
    public interface Listener extends EventPublisher.EventPublisherListener {
    }
}
