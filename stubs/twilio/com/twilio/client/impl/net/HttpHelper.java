// Stand-in for Twilio Client 1.x's internal HttpHelper (com.twilio.client.impl.net), which no
// registry serves: hands out an Apache HttpClient with default settings.
package com.twilio.client.impl.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {
    @SuppressWarnings("deprecation")
    public static HttpClient getDefaultHttpClient() {
        return new DefaultHttpClient();
    }
}
