/*
 * One user in a fans or follow list. Each field accepts either the fans key or the follow key, so
 * one class reads both shapes.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

public class FansUserBean {
    public int      userGrade;
    @SerializedName(value = "fansName",alternate = "followName")
    public String   nickName;
    @SerializedName(value = "fansHeadPhoto",alternate = "followHeadPhoto")
    public String   headPhoto;
    public String   createTime;

    @SerializedName(value = "fansUserId",alternate = "followUserId")
    public String   userId;
}
