/*
 * Declares the backend endpoints as Retrofit methods returning RxJava Observables.
 * ApiService.getInstance turns the interface into a client whose base address is prepended to each
 * relative path. Each Observable is cold: nothing is sent until a subscriber arrives, and each new
 * subscription sends the request again. Because the adapter factory is created without a
 * scheduler, the call runs on the subscribing thread unless the caller adds subscribeOn. Bodies
 * come from typed request classes or from a Map that Gson serialises to a JSON object;
 * ApiService.getDefaultPostValues builds such a map already holding device and session fields.
 */
package com.dorraria.ykcs.http.api;

import com.dorraria.ykcs.http.request.RequestBase;
import com.dorraria.ykcs.http.request.RequestCancelCollect;
import com.dorraria.ykcs.http.request.RequestCaptionTrans;
import com.dorraria.ykcs.http.request.RequestCollect;
import com.dorraria.ykcs.http.request.RequestCommentPraise;
import com.dorraria.ykcs.http.request.RequestCommonList;
import com.dorraria.ykcs.http.request.RequestFans;
import com.dorraria.ykcs.http.request.RequestJustVideoId;
import com.dorraria.ykcs.http.request.RequestLibGetList;
import com.dorraria.ykcs.http.request.RequestOtherUserInfo;
import com.dorraria.ykcs.http.request.RequestPublishRecord;
import com.dorraria.ykcs.http.request.RequestSendVideoComment;
import com.dorraria.ykcs.http.request.RequestVideoComment;
import com.dorraria.ykcs.http.request.RequestVideoDetail;
import com.dorraria.ykcs.http.request.RequestVideoPraise;
import com.dorraria.ykcs.http.request.RequestVideoSearch;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.http.response.LiveSettingResponse;
import com.dorraria.ykcs.http.response.MainFragmentResponse;
import com.dorraria.ykcs.model.CaptionBean;
import com.dorraria.ykcs.model.CommonBean;
import com.dorraria.ykcs.model.FansUserBean;
import com.dorraria.ykcs.model.FeedbackBean;
import com.dorraria.ykcs.model.JoinUserBean;
import com.dorraria.ykcs.model.MainTopBean;
import com.dorraria.ykcs.model.MessageBean;
import com.dorraria.ykcs.model.OtherUserInfoBean;
import com.dorraria.ykcs.model.QiniuTokenBean;
import com.dorraria.ykcs.model.SearchHistoryBean;
import com.dorraria.ykcs.model.TaskSourceBean;
import com.dorraria.ykcs.model.TypeLanBean;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.model.UserRefreshBean;
import com.dorraria.ykcs.model.VersionBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.model.VideoCommentBean;
import com.dorraria.ykcs.model.VideoTypeBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base address's path instead of
 * the host root. Paths ending in a slash are POST calls with JSON bodies, while the .html paths
 * are GET calls. getJoinUserList sends page and pageSize as query parameters, so page 2 with
 * pageSize 20 requests getJoinUserList.html?page=2&pageSize=20. The argument type chooses between
 * the two praiseVideo overloads: RequestVideoPraise posts to index/upvote/ with an untyped
 * payload, and a Map posts to index/newUpvote/ and yields a CommonBean. collectVideo and
 * collectVideoMaterial share index/collect/ and differ only in body class. getVideoTypeLan
 * declares no body parameter. For every method, the type argument of BaseResponse sets how Gson
 * parses the payload.
 */
public interface ApiInterface {

    /**
     * 获取主推荐视频列表
     */
    @POST("index/newList/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getNewVideoList(@Body RequestCommonList object);

    /**
     * 获取主热点视频列表
     */
    @POST("index/hotList/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getHotVideoList(@Body RequestCommonList object);

    /**
     * 中心任务大厅
     */
    @POST("userCenter/taskHall/")
    Observable<BaseResponse<ArrayList<TaskSourceBean>>> getTaskList(@Body RequestBase object);

    /**
     *素材库视频列表
     */
    @POST("material/videoList/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getLibVideoList(@Body RequestLibGetList object);

    /**
     *我发表的录音列表
     */
    @POST("userCenter/releaseDubbing/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getMyPublishedRecordList(@Body RequestCommonList object);

    /**
     *我未发表的录音列表
     */
    @POST("userCenter/unReleaseDubbing/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getMyWaitForPubRecordList(@Body RequestCommonList object);

    /**
     *我发表的字幕列表
     */
    @POST("userCenter/releaseSubtitle/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getMyPublishedCaptionList(@Body RequestCommonList object);

    /**
     * 我未发表的字幕列表
     */
    @POST("userCenter/unReleaseSubtitle/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getMyWaitForPubCaptionList(@Body RequestCommonList object);

    /**
     * 获取消息列表
     */
    @POST("userCenter/myMsg/")
    Observable<BaseResponse<ArrayList<MessageBean>>> getMessageList(@Body RequestCommonList object);

    /**
     * 获取搜索整理的视频标签
     */
    @POST("dict/getSearchCriteria/")
    Observable<BaseResponse<TypeLanBean>> getVideoTypeLan();

    /**
     * 视频搜索
     */
    @POST("index/search/")
    Observable<BaseResponse<ArrayList<VideoBean>>> searchVideo(@Body RequestVideoSearch object);

    /**
     * 获取视频详情
     */
    @POST("index/videoDetail/")
    Observable<BaseResponse<VideoBean>> getVideoDetail(@Body RequestVideoDetail object);

    /**
     * 获取素材视频详情
     */
    @POST("material/materialDetail/")
    Observable<BaseResponse<VideoBean>> getVideoMaterialDetail(@Body Map<String,Object> map);

    /**
     * 获取首页顶部banner
     */
    @POST("index/banner/")
    Observable<BaseResponse<MainTopBean>> getMainBannerInfo(@Body Map<String,Object> map);

    /**
     * 获取好友字幕列表
     */
    @POST("index/otherSutitle/")
    Observable<BaseResponse<ArrayList<JoinUserBean>>> getTranslateList(@Body RequestVideoPraise object);

    /**
     * 获取好友配音列表
     */
    @POST("index/otherDubbing/")
    Observable<BaseResponse<ArrayList<JoinUserBean>>> getVoiceList(@Body RequestVideoPraise object);

    /**
     * 获取视频字幕详情
     */
    @POST("index/subtitleDetail/")
    Observable<BaseResponse<VideoBean>> getVideoCaptionTransInfo(@Body Map<String,Object> map);

    /**
     * 获取视频评论列表
     */
    @POST("index/getCommentList/")
    Observable<BaseResponse<ArrayList<VideoCommentBean>>> getVideoComment(@Body RequestVideoComment object);

    /**
     * 获取直播设置
     */
    @POST("index/getLiveSetting/")
    Observable<BaseResponse<LiveSettingResponse>> getLiveSetting(@Body Map<String,Object> map);

    /**
     * 我的收藏
     */
    @POST("userCenter/myFavorites/")
    Observable<BaseResponse<ArrayList<VideoBean>>> getMyCollectionList(@Body RequestCommonList object);

    /**
     * 我的粉丝
     */
    @POST("userCenter/myFans/")
    Observable<BaseResponse<ArrayList<FansUserBean>>> getMyFans(@Body RequestCommonList object);

    /**
     * 我的关注
     */
    @POST("userCenter/myFollows/")
    Observable<BaseResponse<ArrayList<FansUserBean>>> getMyFollows(@Body RequestCommonList object);

    /**
     * 刷新用户信息
     */
    @POST("userCenter/refreshUserInfo/")
    Observable<BaseResponse<UserRefreshBean>> refreshUserInfo(@Body Map<String,Object> map);

    /**
     * 版本检查
     */
    @POST("userCenter/checkVersion/")
    Observable<BaseResponse<VersionBean>> checkVersion(@Body Map<String,Object> map);

    /**
     * 获取他人个人信息（视频部分）
     */
    @POST("userCenter/userHomePage/")
    Observable<BaseResponse<OtherUserInfoBean>> getOtherUserTranslate(@Body RequestOtherUserInfo object);

    /**
     * 获取他人个人信息（配音部分）
     */
    @POST("userCenter/userHomePageDubb/")
    Observable<BaseResponse<OtherUserInfoBean>> getOtherUserVoice(@Body RequestOtherUserInfo object);


    /**
     * 获取热门搜索
     */
    @POST("index/getHotSearch/")
    Observable<BaseResponse<ArrayList<SearchHistoryBean>>> getHotSearch(@Body RequestBase object);

    /**
     * 创建配音
     */
    @POST("material/addDubbing/")
    Observable<BaseResponse<CommonBean>> publishRecordVoice(@Body RequestPublishRecord object);

    /**
     * 配音更新
     */
    @POST("userCenter/updateDubbing/")
    Observable<BaseResponse<CommonBean>> updateRecordVoice(@Body Map<String,Object> map);

    /**
     * 创建字幕
     */
    @POST("material/addSubtitle/")
    Observable<BaseResponse> publishCaptionTrans(@Body RequestCaptionTrans object);

    /**
     * 删除自己 录音
     */
    @POST("userCenter/deleteLocalDubbing/")
    Observable<BaseResponse> deleteRecord(@Body Map<String,Object> map);

    /**
     * 删除自己 字幕
     */
    @POST("userCenter/deleteLocalSubtitle/")
    Observable<BaseResponse> deleteCaption(@Body Map<String,Object> map);

    /**
     * 给视频评论点赞
     */
    @POST("index/commentUpvote/")
    Observable<BaseResponse> praiseComment(@Body RequestCommentPraise object);

    /**
     * 给视频点赞
     */
    @POST("index/upvote/")
    Observable<BaseResponse> praiseVideo(@Body RequestVideoPraise object);

    /**
     * 给视频点赞
     */
    @POST("index/newUpvote/")
    Observable<BaseResponse<CommonBean>> praiseVideo(@Body Map<String,Object> map);

    /**
     * 取消视频点赞
     */
    @POST("index/cancelUpvote/")
    Observable<BaseResponse> cancelPraiseVideo(@Body Map<String,Object> map);

    /**
     * 分享视频
     */
    @POST("index/share/")
    Observable<BaseResponse> shareVideo(@Body Map<String,Object> map);

    /**
     * 统计视频被播放次数
     */
    @POST("index/playVideo/")
    Observable<BaseResponse> countVideoPlayed(@Body Map<String,Object> map);

    /**
     * 关注
     */
    @POST("userCenter/follow/")
    Observable<BaseResponse> followSomeone(@Body RequestFans object);

    /**
     * 取消关注
     */
    @POST("userCenter/unFollow/")
    Observable<BaseResponse> cancelFollowSomeone(@Body RequestFans object);

    /**
     * 收藏视频
     */
    @POST("index/collect/")
    Observable<BaseResponse<CommonBean>> collectVideo(@Body RequestCollect object);

    /**
     * 素材库收藏
     */
    @POST("index/collect/")
    Observable<BaseResponse<CommonBean>> collectVideoMaterial(@Body RequestJustVideoId object);

    /**
     * 取消收藏视频
     */
    @POST("index/cancelCollect/")
    Observable<BaseResponse> cancelCollectVideo(@Body RequestCancelCollect object);

    /**
     * 视频评论
     */
    @POST("index/addComment/")
    Observable<BaseResponse<VideoCommentBean>> sendVideoComment(@Body RequestSendVideoComment object);

    /**
     * 视频评论请求（带@回复）
     */
    @POST("index/replyComment/")
    Observable<BaseResponse<VideoCommentBean>> replyVideoComment(@Body Map<String,Object> map);

    /**
     * 恭喜界面用户播放流水
     */
    @GET("getJoinUserList.html")
    Observable<BaseResponse<ArrayList<JoinUserBean>>> getJoinUserList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取首页信息
     */
    @GET("getMainFragmentInfo.html")
    Observable<BaseResponse<MainFragmentResponse>> getMainFragmentInfo();

    /**
     * 获取用户信息
     */
    @GET("getUserInfo.html")
    Observable<BaseResponse<UserBean>> getUserInfo();

    /**
     * 获取视频列表
     */
    @GET("getVideoList.html")
    Observable<BaseResponse<ArrayList<VideoBean>>> getVideoList();

    /**
     * 获取视频分类
     */
    @GET("getVideoTypes.html")
    Observable<BaseResponse<ArrayList<VideoTypeBean>>> getVideoType();

    /**
     * 获取字幕功能说明
     */
    @GET("getCaption.html")
    Observable<BaseResponse<CaptionBean>> getCaption();

    /**
     * 获取搜索记录
     */
    @GET("getSearchHistoryList.html")
    Observable<BaseResponse<ArrayList<SearchHistoryBean>>> getSearchHistoryList();

    /**
     * 点击banner
     */
    @POST("index/clickBanner/")
    Observable<BaseResponse> bannerClick(@Body Map<String,Object> map);

    /**
     * 修改用户信息
     */
    @POST("userCenter/modifyUserInfo/")
    Observable<BaseResponse> modifyUserInfo(@Body Map<String,Object> map);

    /**
     * 获取七牛token
     */
    @POST("userCenter/getToken/")
    Observable<BaseResponse<QiniuTokenBean>> getQiniuToken(@Body RequestBase object);

    /**
     * 从服务器获取意见反馈
     */
    @POST("userCenter/queryFeedBacks/")
    Observable<BaseResponse<ArrayList<FeedbackBean>>> getFeedbackList(@Body Map<String,Object> map);

    /**
     * 意见反馈
     */
    @POST("userCenter/setFeedBack/")
    Observable<BaseResponse> submitFeedback(@Body Map<String,Object> map);
}
