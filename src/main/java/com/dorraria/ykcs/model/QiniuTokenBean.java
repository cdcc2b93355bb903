/*
 * Upload token plus the download URL of the dubbed video.
 */
package com.dorraria.ykcs.model;

public class QiniuTokenBean {

    public String token;
    public String downloadurl;//配音视频下载链接
}
