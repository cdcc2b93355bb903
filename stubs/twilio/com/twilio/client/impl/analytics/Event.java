// Stand-in for Twilio Client 1.x's analytics Event (com.twilio.client.impl.analytics), which no
// registry serves: one event as the JSON that EventPublisher posts.
package com.twilio.client.impl.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private final String productName;
    private final String eventName;
    private final String groupName;
    private final Constants.SeverityLevel level;
    private final String payLoadType;
    private final Object payLoad;

    Event(String productName, String eventName, String groupName, Constants.SeverityLevel level,
          String payLoadType, Object payLoad) {
        this.productName = productName;
        this.eventName = eventName;
        this.groupName = groupName;
        this.level = level;
        this.payLoadType = payLoadType;
        this.payLoad = payLoad;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject()
                .put("product_name", productName)
                .put("name", eventName)
                .put("group", groupName)
                .put("level", level == null ? null : level.name())
                .put("payload_type", payLoadType)
                .put("payload", payLoad);
    }

    public static class Builder {
        String productName;
        String eventName;
        String groupName;
        Constants.SeverityLevel level;
        String payLoadType;
        JSONObject payLoad;

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder groupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder level(Constants.SeverityLevel level) {
            this.level = level;
            return this;
        }

        public Builder payLoadType(String payLoadType) {
            this.payLoadType = payLoadType;
            return this;
        }

        public Builder payLoad(JSONObject payLoad) {
            this.payLoad = payLoad;
            return this;
        }

        public Event build() {
            return new Event(productName, eventName, groupName, level, payLoadType, payLoad);
        }
    }
}
