/*
 * Another user's profile with follow counts, a follow flag and two video lists.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OtherUserInfoBean {
    public String   userId;
    public String   nickName;
    public String   headPhoto;
    public int      followCount;
    public int      fansCount;
    public int      isFollow; //0-未关注 1-已关注
    public int      userGrade;

    /**
     * The JSON key subtitle maps to transList, and dubbing maps to voiceList. Both are VideoBean
     * lists.
     */
    @SerializedName("subtitle")
    public ArrayList<VideoBean> transList;
    @SerializedName("dubbing")
    public ArrayList<VideoBean> voiceList;
}
