/*
 * A home label. type is TYPE_VIDEO_LIST or TYPE_WEB, and the JSON key h5Url maps to webUrl.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

public class LabelBean{
    public static final int TYPE_VIDEO_LIST = 1;
    public static final int TYPE_WEB = 2;

    public String name;
    public String iconUrl;
    public int type;
    @SerializedName("h5Url")
    public String webUrl;
    public int labelType;

}
