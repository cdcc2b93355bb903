// Stand-in for the recognition config of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.common.asr), which no registry serves: reads a config string of
// comma-separated key=value pairs, e.g. "capKey=asr.cloud,realtime=yes,audioFormat=pcm16k16bit".
package com.velvalia.hcicloudsdk.common.asr;

import java.util.HashMap;
import java.util.Map;

public class AsrConfig {
    private final Map<String, String> params = new HashMap<>();

    public void parseStringConfig(String config) {
        params.clear();
        if (config == null) {
            return;
        }
        for (String pair : config.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /** The value of key, or null when the config does not set it. */
    public String getParam(String key) {
        return params.get(key);
    }
}
