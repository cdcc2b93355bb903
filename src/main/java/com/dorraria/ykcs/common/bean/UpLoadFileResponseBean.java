package com.dorraria.ykcs.common.bean;

/**
 * Answer of a Qiniu upload: the key the file was stored under.
 */
public class UpLoadFileResponseBean {
    private String key;

    public String getKey() {
        return key;
    }
}
