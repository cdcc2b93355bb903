/*
 * Gson model of one video or one of its translated or dubbed versions, shared by lists, details
 * and profiles. Many fields take renamed JSON keys, and transUserId also accepts userId. Three
 * URLs can coexist: the original video, a version with voices removed, and a version mixed with
 * the user's dubbing. getJCCaption turns the subtitle lines into player captions, the same way
 * CaptionBean does.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

import fm.jiecao.jcvideoplayer_lib.JCCaption;

import java.util.ArrayList;

public class VideoBean {

    /**
     * Subtitle lines from the JSON key subtitle. When this is null, getJCCaption returns null.
     */
    @SerializedName("subtitle")
    public ArrayList<CaptionLineBean> captions;
    public String language;//原语言
    public String transLang;//翻译语言
    /**
     * Gson accepts either userId or transUserId. If both keys appear, the last one read wins.
     */
    @SerializedName(value = "userId",alternate = "transUserId")
    public String transUserId;
    public String source;
    public String time;    //时间

    /**
     * videopath
     */
    @SerializedName("videoPath")
    public String url;     //视频url
    /**
     * 如果为翻译视频则为空或者null
     */
    @SerializedName("videoPathWithoutVoice")
    public String  noAudioVideoUrl;   //视频url,已消除人声的视频链接

    /**
     * 如果为配音视频，则为合成后带配音的视频
     * 未配音则为空或者null
     */
    @SerializedName("videoWithDubbPath")
    public String mixVideoUrl;   //合成用户配音的视频链接


    @SerializedName("picPath")
    public String cover;   //封面url
    public String introduction; //简介
    public int upvoteCount;     //点赞数量
    public int transCount;      //翻译数量
    @SerializedName("dubbCount")
    public int recordCount;     //配音数量
    public int commentCount;    //评论数量
    public int videoId;

    public ArrayList<VideoCommentBean> comment;
    public int isMaterial;
    public int dubbUserGrade; //配音者等级，点击跳转TA的主页

    /**
     * dubbingId maps to audioId. Together with audioUrl and audioUserId, it describes the dubbing.
     */
    @SerializedName("dubbingId")
    public int audioId;
    @SerializedName("dubbingPath")
    public String audioUrl;
    /**
     * This field has no renamed key, unlike its neighbours.
     */
    public String audioLocalPath;
    @SerializedName("dubbUserId")
    public String audioUserId;    //配音者id

    @SerializedName("dubbName")
    public String voiceMan; //配音者

    public String userTransLang; //我的页面上传的视频时用户的语言

    public int duration;//视频时长
    public int transUserGrade;//翻译者等级
    @SerializedName("isUpvote")
    public int hasPraised;//是否点赞
    @SerializedName("upvoteId")
    public int praiseId;//点赞id
    public int playNum;
    @SerializedName("transName")
    public String translator;//翻译者
    public int favoriteId;//收藏id
    /**
     * The JSON key tpiCount maps to joinUserCount.
     */
    @SerializedName("tpiCount")
    public int joinUserCount;//参与数量，反显
    /**
     * The JSON key name maps to title.
     */
    @SerializedName("name")
    public String title;//标题


    /**
     * Returns null when captions is null. Otherwise it returns one JCCaption per line, in order.
     * For example, a line with beginTime 1000, endTime 2500 and both texts yields a caption with
     * the same times and texts.
     */
    public ArrayList<JCCaption> getJCCaption(){
        if(captions == null){
            return null;
        }

        ArrayList<JCCaption> jcCaptions = new ArrayList<>();
        for(CaptionLineBean cap : captions){
            jcCaptions.add(cap.convertToJCCaption());
        }
        return jcCaptions;
    }
}
