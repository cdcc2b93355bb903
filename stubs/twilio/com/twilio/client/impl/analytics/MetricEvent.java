// Stand-in for Twilio Client 1.x's analytics MetricEvent (com.twilio.client.impl.analytics), which no
// registry serves: an event whose payload is a list of metric samples.
package com.twilio.client.impl.analytics;

import org.json.JSONArray;

public class MetricEvent extends Event {
    MetricEvent(String productName, String eventName, String groupName, Constants.SeverityLevel level,
                String payLoadType, JSONArray samples) {
        super(productName, eventName, groupName, level, payLoadType, samples);
    }

    public static class Builder {
        private final Event.Builder fields = new Event.Builder();
        private JSONArray samples;

        public Builder productName(String productName) {
            fields.productName(productName);
            return this;
        }

        public Builder eventName(String eventName) {
            fields.eventName(eventName);
            return this;
        }

        public Builder groupName(String groupName) {
            fields.groupName(groupName);
            return this;
        }

        public Builder level(Constants.SeverityLevel level) {
            fields.level(level);
            return this;
        }

        public Builder payLoadType(String payLoadType) {
            fields.payLoadType(payLoadType);
            return this;
        }

        public Builder payLoad(JSONArray samples) {
            this.samples = samples;
            return this;
        }

        public MetricEvent build() {
            return new MetricEvent(fields.productName, fields.eventName, fields.groupName, fields.level,
                    fields.payLoadType, samples);
        }
    }
}
