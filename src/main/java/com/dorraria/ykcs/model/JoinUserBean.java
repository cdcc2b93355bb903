/*
 * Gson model of one participant in a video. Several JSON keys are renamed onto local field names.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

/**
 * 参与TA的人，
 */

public class JoinUserBean {
    @SerializedName("userPhoto")
    public String headUrl;

    @SerializedName("userName")
    public String nickname;
    public String userId;
    public int videoId;
    public String language;
    /**
     * The JSON key dubbingId lands in voiceId.
     */
    @SerializedName("dubbingId")
    public int voiceId;
    public String transUserId;
    public String transLang;
    @SerializedName("isUpvote")
    public int hasPraised;

    @SerializedName("upvoteCount")
    public int praiseCount;

    /**
     * Gson accepts either dubbUserGrade or transUserGrade. If both keys appear, the last one read
     * wins.
     */
    @SerializedName(value = "dubbUserGrade",alternate = "transUserGrade")
    public int userGrade;
}
