// Stand-in for Twilio Client 1.x's internal Constants (com.twilio.client.impl), which no registry
// serves: the hosts that collect the SDK's events and metrics. Those are Twilio's services, which are
// not rebuilt, so there is no host: a publish to it fails and is only logged.
package com.twilio.client.impl;

public class Constants {
    public static String getKeyKibanaMetricsHostUrl() {
        return null;
    }

    public static String getKeyKibanaEventGatewayHostUrl() {
        return null;
    }
}
