package com.dorraria.ykcs.business.im.bean;

import java.util.Map;

/**
 * What the reject page hands to the app (JSON from executeapiwithjson): the call and its parameters.
 */
public class RefeuseResultBean {
    private String callUrl;
    private Map<String, String> param;

    public String getCallUrl() {
        return callUrl;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
