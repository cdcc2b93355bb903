/*
 * Upload credentials returned by the token request: an upload URL, a token and a base URL. They
 * are fixed at construction and read back through getters only.
 */
package com.brarilin.iol.bean;

//获取七牛云token——返回数据
public class QiniuTokenBean {

    private String qiNiuUploadImageUrl;
    private String qiNiuToken;
    private String qiNiuBaseUrl;

    /**
     * Arguments go in the order upload URL, token, base URL. All three are Strings, so swapped
     * arguments still compile.
     */
    public QiniuTokenBean(String qiNiuUploadImageUrl, String qiNiuToken, String qiNiuBaseUrl) {
        this.qiNiuUploadImageUrl = qiNiuUploadImageUrl;
        this.qiNiuToken = qiNiuToken;
        this.qiNiuBaseUrl = qiNiuBaseUrl;
    }

    public String getQiNiuUploadImageUrl() {
        return qiNiuUploadImageUrl;
    }


    public String getQiNiuToken() {
        return qiNiuToken;
    }

    public String getQiNiuBaseUrl() {
        return qiNiuBaseUrl;
    }

}
