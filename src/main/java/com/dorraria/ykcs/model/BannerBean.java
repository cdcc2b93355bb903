/*
 * Gson model of one banner. type selects a web page, video source or video detail through the
 * TYPE_ constants.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

public class BannerBean{
    public static final int TYPE_WEB = 1;
    public static final int TYPE_VIDEO_SOURCE = 2;
    public static final int TYPE_VIDEO_DETAIL = 3;

    public String title;
    /**
     * The JSON key h5PageUrl maps to webUrl.
     */
    @SerializedName("h5PageUrl")
    public String webUrl;
    public String imgUrl;
    public int type;
    public int bannerId;
    public int videoId;
    public int dubbingId;
    public String transLang;
    public String transUserId;
}
