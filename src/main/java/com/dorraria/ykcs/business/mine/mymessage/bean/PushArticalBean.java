/*
 * Holds article media fields: audio and video URLs, cover, size, duration, id and type, all
 * strings.
 */
package com.dorraria.ykcs.business.mine.mymessage.bean;

public class PushArticalBean {
    public String fileSize;
    public String audioUrl;
    public String duration;
    public String videoImgUrl;
    public String videoUrl;
    public String articalId;
    public String articleType;
}
