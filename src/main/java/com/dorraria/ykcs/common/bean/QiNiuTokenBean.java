package com.dorraria.ykcs.common.bean;

/**
 * Qiniu upload settings: a file is posted to uploadUrl with token; its address is downloadUrl + key.
 */
public class QiNiuTokenBean {
    private String token;
    private String uploadUrl;
    private String downloadUrl;

    public String getToken() {
        return token;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
