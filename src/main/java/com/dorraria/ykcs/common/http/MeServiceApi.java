/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: Retrofit builds a
 * proxy from these annotations, so each method maps to one request and the interface holds no code
 * or state of its own. Most methods post a form-urlencoded body, built either from named @Field
 * arguments or from a map the caller fills. Most return a cold RxJava Observable wrapping a
 * BaseResponse, whose type argument tells the converter which bean to parse the reply into.
 * Nothing is sent until the returned stream is subscribed, and each new subscription sends the
 * request again. Paths without a leading slash resolve under the base URL's path, paths starting
 * with a slash resolve from the host root, and @Url methods take their address from the caller.
 */
package com.dorraria.ykcs.common.http;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.dorraria.ykcs.business.account.bean.CheckCodeBean;
import com.dorraria.ykcs.business.account.bean.GrowRateBean;
import com.dorraria.ykcs.business.account.bean.IndustryTagBean;
import com.dorraria.ykcs.business.account.bean.MineStatisticsBean;
import com.dorraria.ykcs.business.account.bean.NewWorkExperienceBean;
import com.dorraria.ykcs.business.account.bean.ServiceTypeBean;
import com.dorraria.ykcs.business.account.bean.TranslatorHonorBean;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.account.bean.TranslatorLevelBean;
import com.dorraria.ykcs.business.association.bean.ArticleBean;
import com.dorraria.ykcs.business.association.bean.ArticlePublishBean;
import com.dorraria.ykcs.business.association.bean.ArticleResponseBean;
import com.dorraria.ykcs.business.association.bean.ColumnFoundBean;
import com.dorraria.ykcs.business.association.bean.ItemArticleBean;
import com.dorraria.ykcs.business.association.bean.LiveBannerBean;
import com.dorraria.ykcs.business.association.bean.LiveBean;
import com.dorraria.ykcs.business.association.bean.LiveHistoryBean;
import com.dorraria.ykcs.business.association.bean.VoteResponseBean;
import com.dorraria.ykcs.business.association.micrclass.CopursewareBean;
import com.dorraria.ykcs.business.evaluation.bean.EnterSpeakingTestBean;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateResultBean;
import com.dorraria.ykcs.business.evaluation.bean.GrammarTestBean;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationResultBean;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationTestBean;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingAbilityTestRemainBean;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingTestTelephoneEndBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.business.live.bean.AddLiveStatusBean;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.main.bean.FocusUserBean;
import com.dorraria.ykcs.business.main.bean.HomePageBean;
import com.dorraria.ykcs.business.main.bean.HotBean;
import com.dorraria.ykcs.business.main.bean.IndexHeadBean;
import com.dorraria.ykcs.business.main.bean.JobOfferBean;
import com.dorraria.ykcs.business.main.bean.NewWorkListBean;
import com.dorraria.ykcs.business.main.bean.OnlineTestTimeBean;
import com.dorraria.ykcs.business.main.bean.RecommendBean;
import com.dorraria.ykcs.business.main.bean.RecommendTopBean;
import com.dorraria.ykcs.business.main.bean.SearchResultBean;
import com.dorraria.ykcs.business.mine.bean.SignInStatusBean;
import com.dorraria.ykcs.business.mine.mycollection.bean.MyCollectbean;
import com.dorraria.ykcs.business.mine.myfans.bean.MyFansBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.MyMessageBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.UnreadMessageBean;
import com.dorraria.ykcs.business.mine.myorder.bean.AppealBean;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.business.mine.myorder.bean.MyPenOrderBean;
import com.dorraria.ykcs.business.mine.myorder.bean.TrStaticsDataBean;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterConversationBean;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterInfoBean;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterSearchUserBean;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterUserBean;
import com.dorraria.ykcs.business.mine.privateLetter.bean.SendMsgBean;
import com.dorraria.ykcs.business.mine.wallet.bean.MyWalletBean;
import com.dorraria.ykcs.business.mine.wallet.bean.MyWalletInfoBean;
import com.dorraria.ykcs.business.setting.bean.MessageSettingBean;
import com.dorraria.ykcs.business.setting.bean.PushSettingBean;
import com.dorraria.ykcs.business.takingtask.bean.OrderTaskBean;
import com.dorraria.ykcs.business.takingtask.bean.ReceiveOrderBean;
import com.dorraria.ykcs.business.takingtask.bean.UserTestBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexH5UrlBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTypeBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakedTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.lightorder.TaskDetailBean;
import com.dorraria.ykcs.business.task.bean.TaskItemGroupBean;
import com.dorraria.ykcs.business.test.bean.GoNextBean;
import com.dorraria.ykcs.business.test.bean.MyRecordBean;
import com.dorraria.ykcs.business.test.bean.TestProgressBean;
import com.dorraria.ykcs.business.test.bean.TestSubjectBean;
import com.dorraria.ykcs.common.bean.AutoReplyListBean;
import com.dorraria.ykcs.common.bean.LanguageListBean;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.bean.QiNiuTokenBean;
import com.dorraria.ykcs.common.bean.RedPointConfigBean;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;
import com.dorraria.ykcs.common.bean.ShareInfoBean;
import com.dorraria.ykcs.common.bean.TackOrderResultBean;
import com.dorraria.ykcs.common.bean.TestingConfigBean;
import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.bean.UpdateApkBean;
import com.dorraria.ykcs.common.bean.WorkTimeDateBean;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths here are joined to whatever base URL the Retrofit instance is built with; the me7, me and
 * testing prefixes are literal segments, so a change to the base URL's path moves only the paths
 * that lack a leading slash.
 */
public interface MeServiceApi {
    @FormUrlEncoded
    @POST("me7/account/sendVerificationCode")
    Observable<BaseResponse<CheckCodeBean>> getCheckCode(@FieldMap final HashMap<String, String> map);

    /**
     * Returns the same TranslatorBean payload as password login, registration and auto login, so
     * one piece of code can handle the result of any of these calls.
     */
    @FormUrlEncoded
    @POST("me7/account/codeLogin")
    Observable<BaseResponse<TranslatorBean>> loginByCheckCode(@FieldMap final HashMap<String, String> map);

    /**
     * The leading slash makes this path resolve from the host root instead of under the base URL's
     * path, unlike the code login above; the two reach the same server directory only when the
     * base URL has no path segments.
     */
    @FormUrlEncoded
    @POST("/me7/account/passwordLogin")
    Observable<BaseResponse<TranslatorBean>> loginByAccountAndPasw(@FieldMap final HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me7/account/updatePassword")
    Observable<BaseResponse<String>> modifyPsw(@Field("oldPassword") String oldPassword,
                                               @Field("password") String password);
    @FormUrlEncoded
    @POST("me7/account/findPassword")
    Observable<BaseResponse<String>> findPassword(@FieldMap final Map<String, String> map);
    /**
     * Sends only the old password, under the same oldPassword key that modifyPsw uses, without a
     * new password.
     */
    @FormUrlEncoded
    @POST("me7/account/validatePassword")
    Observable<BaseResponse<String>> checkOldPsw(@Field("oldPassword") String oldPassword);

    /**
     * Takes a plain Map, unlike the HashMap-typed parameters of the login calls, so any Map
     * implementation can be passed.
     */
    @FormUrlEncoded
    @POST("me7/account/validateVerificationCode")
    Observable<BaseResponse<String>> checkIdentifyCode(@FieldMap final Map<String, String> map);

    @FormUrlEncoded
    @POST("me7/account/register")
    Observable<BaseResponse<TranslatorBean>> registerAccount(@FieldMap final Map<String, String> map);

    @FormUrlEncoded
    @POST("me7/account/bind")
    Observable<BaseResponse<String>> bindPhone(@FieldMap final Map<String, String> map);

    @POST("me7/account/autoLogin")
    Observable<BaseResponse<TranslatorBean>> autoLogin();

    /**
     * Shares its path with getOtherTranlatorInfo; this variant sends no fields, while the other
     * adds searchType and translatorId, so the server can tell the two apart only by those fields.
     */
    @POST("me7/translator/getInfo")
    Observable<BaseResponse<TranslatorInfoBean>> getTranlatorInfo();

    /**
     * Both values are sent as named form fields; a null translatorId is dropped from the body,
     * which makes the request match the field-less form of getTranlatorInfo apart from searchType.
     */
    @FormUrlEncoded
    @POST("me7/translator/getInfo")
    Observable<BaseResponse<TranslatorInfoBean>> getOtherTranlatorInfo(@Field(value = "searchType") String searchType, @Field(value = "translatorId") String translatorId);


    @POST("me7/translator/getAbilityLevel")
    Observable<BaseResponse<TranslatorLevelBean>> getTranlateLevel();

    @POST("me7/config/getLanguageList")
    Observable<BaseResponse<LanguageListBean>> getLanguageList();


    @FormUrlEncoded
    @POST("me7/translator/setInfo")
    Observable<BaseResponse<String>> setTranslatorInfo(@FieldMap Map<String, String> params);

    @POST("me7/config/getAppConfigs")
    Observable<BaseResponse<ServiceConfigBean>> getServiceConfig();

    /**
     * Uses the me prefix where the calls above use me7; both prefixes appear throughout, and each
     * method's server path is set only by its own annotation.
     */
    @POST("me/config/getTranslatorStatus")
    Observable<BaseResponse<RedPointConfigBean>> checkRedPointConfig();

    @POST("me/order/getOrder")
    Observable<BaseResponse<String>> notifyServiceStartTakingorder();

    /**
     * The Object payload type lets the converter accept any data in the reply, so its shape is not
     * checked against a bean.
     */
    @POST("me/call/closeCall")
    Observable<BaseResponse<Object>> rejectOrder();

    @POST("me/call/findStatistics")
    Observable<BaseResponse<TrTotalStaticsDataBean>> getTrTotalStatistics();

    /**
     * Posts to cancelTest, a different path from cancleEvaluationTest, which posts to cancelScore.
     */
    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/cancelTest")
    Observable<BaseResponse<String>> cancleSpeakingTestOrOrder(@FieldMap HashMap<String, String> map);
    /**
     * The trailing slash on this path, and on the other pronunciation and grammar paths, stays in
     * the request URL, so the server route has to match it as written.
     */
    @FormUrlEncoded
    @POST("me/onlineTest/pronunciationTest/questionList/")
    Observable<BaseResponse<PronunciationTestBean>> getPronunciationQuestion(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/pronunciationTest/answerScore/")
    Observable<BaseResponse<PronunciationResultBean>> getPronunciationScore(@FieldMap HashMap<String, String> map);

    /**
     * Pronunciation and grammar results both parse into TestResultBean, so one result screen can
     * take either reply.
     */
    @FormUrlEncoded
    @POST("me/onlineTest/pronunciationTest/testScore/")
    Observable<BaseResponse<TestResultBean>> getPronunciationTestResult(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/grammarTest/questionList/")
    Observable<BaseResponse<GrammarTestBean>> getGrammarTestQuestion(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/grammarTest/testScore/")
    Observable<BaseResponse<TestResultBean>> getGrammarTestResult(@FieldMap HashMap<String, String> map);

    /**
     * Posts to the enterTest path and parses the reply as a SpeakingAbilityTestRemainBean,
     * whatever the method name suggests.
     */
    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/enterTest")
    Observable<BaseResponse<SpeakingAbilityTestRemainBean>> getSpeakingTestTime(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/cancelScore")
    Observable<BaseResponse<String>> cancleEvaluationTest(@FieldMap HashMap<String, String> map);

    /**
     * Shares the interpretTest prefix with the other speaking-test calls; each gets its own reply
     * bean, so the converter must match the JSON each path returns.
     */
    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/isEnterTest")
    Observable<BaseResponse<EnterSpeakingTestBean>> judgeOtherHasEnterRoom(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/interpretSubscribe")
    Observable<BaseResponse<String>> appointmentSpeakingTestTime(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/isCallEnd")
    Observable<BaseResponse<SpeakingTestTelephoneEndBean>> checkTelephoneFinish(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/onlineTest/interpretTest/saveInterpretScore")
    Observable<BaseResponse<String>> evaluationScore(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/order/addLeaveMsg")
    Observable<BaseResponse<Object>> sendLeaveMessage(@FieldMap Map<String, String> map);

    /**
     * The reply parses into a ListResultBean of TakingTaskBean, a different wrapper from the
     * PageDataBean used by the me7 order lists.
     */
    @FormUrlEncoded
    @POST("me/task/findTabListTask")
    Observable<BaseResponse<ListResultBean<TakingTaskBean>>> getNewTaskList(@FieldMap Map<String, String> map);

    /**
     * updataTaskPrice and getTestTask post to different paths but both parse into TakedTaskBean.
     */
    @FormUrlEncoded
    @POST("me/task/updataTask")
    Observable<BaseResponse<TakedTaskBean>> updataTaskPrice(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/task/updataExamTask")
    Observable<BaseResponse<TakedTaskBean>> getTestTask(@FieldMap HashMap<String, String> map);

    /**
     * Posts to the same path as getTaskDetail but parses the reply into OrderTaskDetailBean; the
     * method a caller picks decides which bean the same JSON is mapped onto.
     */
    @FormUrlEncoded
    @POST("me/task/findDeatilV2")
    Observable<BaseResponse<OrderTaskDetailBean>> getOrderTaskDetail(@FieldMap HashMap<String, String> map);

    /**
     * Sends an empty POST body and receives the tabs wrapped in a ListResultBean.
     */
    @POST("me/task/findTabList")
    Observable<BaseResponse<ListResultBean<OrderTypeBean>>> getOrderTabList();

    /**
     * Shares its path with getTestOrderList; this one reads the reply as a ListResultBean and the
     * other as a PageDataBean, so the bean that fits depends on the fields the caller sends.
     */
    @FormUrlEncoded
    @POST("me/order/findOrderList")
    Observable<BaseResponse<ListResultBean<MyOrderBean>>> getOrderList(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("me/order/findOrderList")
    Observable<BaseResponse<PageDataBean<MyOrderBean>>> getTestOrderList(@FieldMap Map<String, String> map);

    /**
     * Parses into LightOrderMessageBean from the iol package rather than one of this app's own
     * bean packages.
     */
    @FormUrlEncoded
    @POST("me/order/findMsgList")
    Observable<BaseResponse<ListResultBean<LightOrderMessageBean>>> getLightOrderHistoryMessages(@FieldMap Map<String, String> map);

    /**
     * getLightOrderTaskDetail and getTinyOrderDetail post to different paths but share
     * LightOrderTaskDetailBean as the reply type.
     */
    @FormUrlEncoded
    @POST("me/order/findExamDetail")
    Observable<BaseResponse<LightOrderTaskDetailBean>> getLightOrderTaskDetail(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("me/order/findTinyDetail")
    Observable<BaseResponse<LightOrderTaskDetailBean>> getTinyOrderDetail(@FieldMap HashMap<String, String> map);

    /**
     * Returns a Single instead of an Observable, so it emits exactly one response or one error;
     * the raw BaseResponse type declares no payload class.
     */
    @FormUrlEncoded
    @POST("me/order/updataTinyOrder")
    Single<BaseResponse> commitOrderTask(@FieldMap HashMap<String, String> map);
    @FormUrlEncoded
    @POST("me/order/updateTbOrder")
    Observable<BaseResponse<String>> cancleBusinessOrder(@FieldMap Map<String, String> map);

    /**
     * Parses the reply into a TackOrderResultBean, unlike the plain string replies of most update
     * calls here.
     */
    @FormUrlEncoded
    @POST("me/task/updataTiny")
    Observable<BaseResponse<TackOrderResultBean>> tackOrder(@FieldMap HashMap<String, String> map);

    /**
     * Same findDeatilV2 path as getOrderTaskDetail, mapped here onto TaskDetailBean.
     */
    @FormUrlEncoded
    @POST("me/task/findDeatilV2")
    Observable<BaseResponse<TaskDetailBean>> getTaskDetail(@FieldMap HashMap<String, String> map);

    @POST("me7/translator/getAutoReply")
    Observable<BaseResponse<AutoReplyListBean>> getAutoReply();

    @FormUrlEncoded
    @POST("me7/translator/updateWorkExperience")
    Observable<BaseResponse<String>> updateWorkExceptience(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("me7/translator/addWorkExperience")
    Observable<BaseResponse<String>> addWorkExperience(@FieldMap Map<String, String> map);

    /**
     * Sends a single id field; deletion takes no map, unlike adding and updating work experience.
     */
    @FormUrlEncoded
    @POST("me7/translator/removeWorkExperience")
    Observable<BaseResponse<String>> deletetWorkExceptience(@Field("id") String id);

    /**
     * Retrofit turns the int and long arguments into their decimal text, so orderType 2 and
     * pageIndex 1 go out as the fields 2 and 1.
     */
    @FormUrlEncoded
    @POST("/me7/order/getOrderList")
    Observable<BaseResponse<PageDataBean<OrderTaskBean>>> getWaiteReceiveOrderList(@Field("orderType") int order, @Field("pageIndex") long pageIndex);

    @FormUrlEncoded
    @POST("/me7/order/receiveOrder")
    Observable<BaseResponse<ReceiveOrderBean>> receiveOrder(@Field("orderId") String orderId);

    /**
     * The int parameter is sent under the orderType key whatever its Java name, so the caller
     * passes an order type here, not an order id.
     */
    @FormUrlEncoded
    @POST("/me7/order/myOrderList")
    Observable<BaseResponse<PageDataBean<MyPenOrderBean>>> getMyOrderList(@Field("orderType") int orderId, @Field("pageIndex") long pageIndex);

    @FormUrlEncoded
    @POST("/me7/order/delOrder")
    Observable<BaseResponse<String>> delePenOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse<Object>> scanLogin(@Url String url, @Field("callbackURL") String callbackURL);

    /**
     * The leading slash resolves this path from the host root, like the other /me7/order calls
     * around it.
     */
    @POST("/me7/order/getUserTestStatus")
    Observable<BaseResponse<UserTestBean>> getUserStatus();

    @FormUrlEncoded
    @POST("me/onlineTest/onlineTest/isPass")
    Observable<BaseResponse<EvaluationStateResultBean>> getEvaluationState(@FieldMap HashMap<String, String> map);

    /**
     * Takes a plain Map, while getEvaluationState next to it on the same onlineTest prefix
     * requires a HashMap.
     */
    @FormUrlEncoded
    @POST("me/onlineTest/onlineTest/getOnTestTime")
    Observable<BaseResponse<OnlineTestTimeBean>> checkHasAppointTest(@FieldMap Map<String, String> map);

    /**
     * Sends an empty body and receives the work days as a ListResultBean of WorkTimeDateBean.
     */
    @POST("me/onlineTest/interpretTest/getWorkDays")
    Observable<BaseResponse<ListResultBean<WorkTimeDateBean>>> workTimeDate();

    @POST("me7/translator/getIndustryTags")
    Observable<BaseResponse<PageDataBean<IndustryTagBean>>> getAllIndustryTags();

    /**
     * The chosen tags travel as map entries, so the keys must match what the server expects, since
     * the interface does not fix them.
     */
    @FormUrlEncoded
    @POST("me7/translator/setIndustryTags")
    Observable<BaseResponse<String>> setIndustryTags(@FieldMap Map<String, String> params);

    @POST("me7/config/getQiniuToken")
    Observable<BaseResponse<QiNiuTokenBean>> getQiNiuToken();

    @FormUrlEncoded
    @POST("me7/translator/setBackground")
    Observable<BaseResponse<String>> setBackGround(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("me7/community/feedback/add")
    Observable<BaseResponse<String>> feedback(@FieldMap Map<String, String> params);

    /**
     * Uses a root-relative path under me/translator, so unlike the me7 paths it ignores any path
     * on the base URL.
     */
    @FormUrlEncoded
    @POST("/me/translator/getCustomizeTags")
    Observable<BaseResponse<ServiceTypeBean>> getServiceType(@FieldMap Map<String, String> params);

    /**
     * The Java parameter is named searchType but is sent under the configType key.
     */
    @FormUrlEncoded
    @POST("me7/information/getInformationConfig")
    Observable<BaseResponse<MessageSettingBean>> getMessageSetting(@Field(value = "configType") String searchType);

    @FormUrlEncoded
    @POST("me7/information/setInformationConfig")
    Observable<BaseResponse<String>> setMessageSetting(@FieldMap Map<String, String> params);

    @POST("me7/information/getPushConfig")
    Observable<BaseResponse<PushSettingBean>> getPushSetting();

    /**
     * Returns a PushSettingBean, while the matching setMessageSetting returns a string.
     */
    @FormUrlEncoded
    @POST("me7/information/setPushConfig")
    Observable<BaseResponse<PushSettingBean>> setPushSetting(@FieldMap Map<String, String> params);

    @POST("me7/mission/getDailyMissionList")
    Observable<BaseResponse<PageDataBean<TaskItemGroupBean>>> getDayTaskList();

    @POST("me7/mission/getPrimaryAssaultList")
    Observable<BaseResponse<PageDataBean<TaskItemGroupBean>>> getNoviceTaskList();

    /**
     * Sends both url and ext as form fields; a null ext is left out of the body.
     */
    @FormUrlEncoded
    @POST("me7/file/getFileImg")
    Observable<BaseResponse<PageDataBean<String>>> watchWareList(@Field("url") String url,@Field("ext") String ext);

    /**
     * Posts an empty body to a caller-supplied URL and accepts any payload; relative values
     * resolve against the base URL and absolute ones bypass it.
     */
    @POST
    Observable<BaseResponse<Object>> doPost(@Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> downFile(@Url String url);

    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body() MultipartBody body);


    /**
     * checkSignIn and signIn both post empty bodies; the first reads a SignInStatusBean and the
     * second a plain string.
     */
    @POST("me7/mission/isSignIn")
    Observable<BaseResponse<SignInStatusBean>> checkSignIn();

    @POST("me7/mission/signIn")
    Observable<BaseResponse<String>> signIn();

    @POST("me7/community/user/count")
    Observable<BaseResponse<MineStatisticsBean>> getMineData();

    /**
     * Sends randomId as the only field; a null value drops it from the body.
     */
    @FormUrlEncoded
    @POST("me7/community/follow/indexList")
    Observable<BaseResponse<PageDataBean<FocusUserBean>>> getFocusList(@Field("randomId") String randomId);

    /**
     * Uses the same followTranslatorId key as cancelFocusUser, so following and unfollowing take
     * the same id.
     */
    @FormUrlEncoded
    @POST("me7/community/follow/userFollow")
    Observable<BaseResponse<Object>> focusUser(@Field(value = "followTranslatorId") String followTranslatorId);

    /**
     * 首页相关
     */

    @POST("me7/community/index/info")
    Observable<BaseResponse<IndexHeadBean>> getIndexHeadInfo();

    /**
     * Pages by pageNum and size, while getAllClassHistory and getJobList send a single long
     * pageIndex; each endpoint needs its own paging keys.
     */
    @FormUrlEncoded
    @POST("me7/community/index/workList")
    Observable<BaseResponse<PageDataBean<JobOfferBean>>> getJobOffers(@Field("pageNum") int pageNum,@Field("size") int size );

    @FormUrlEncoded
    @POST("me7/community/index/recommendList")
    Observable<BaseResponse<PageDataBean<RecommendBean>>> getRecommendList(@Field("pageNum") int pageNum,@Field("size") int size);

    @POST("me7/community/index/top")
    Observable<BaseResponse<RecommendTopBean>> getRecommendTop();

    @POST("me7/community/index/hotList")
    Observable<BaseResponse<PageDataBean<HotBean>>> getHotList();

    @FormUrlEncoded
    @POST("me7/community/index")
    Observable<BaseResponse<HomePageBean>> getHomePage(@FieldMap Map<String, String> map);

    /**
     * Collecting and cancelling both send only articleId and accept any payload.
     */
    @FormUrlEncoded
    @POST("me7/community/collect/addCollect")
    Observable<BaseResponse<Object>> collectionArticle(@Field(value = "articleId") String articleId);

    @FormUrlEncoded
    @POST("me7/community/collect/cancelCollect")
    Observable<BaseResponse<Object>> cancelCollectionArticle(@Field(value = "articleId") String articleId);

    @POST("me7/community/live/banner")
    Observable<BaseResponse<LiveBannerBean>> getLiveBanners();

    @POST("me7/community/live/recentList")
    Observable<BaseResponse<LiveHistoryBean>> getLiveHistory();

    /**
     * Pages with a long pageIndex, sent as decimal text.
     */
    @FormUrlEncoded
    @POST("me7/community/live/findList")
    Observable<BaseResponse<PageDataBean<LiveBean>>> getAllClassHistory(@Field("pageIndex") long pageIndex);

    @POST("me7/community/live/nextLive")
    Observable<BaseResponse<PageDataBean<LiveBean>>> getNextLive();

    @FormUrlEncoded
    @POST("/me7/community/live/details")
    Observable<BaseResponse<LiveDetailsBean>> getLiveDetail(@FieldMap Map<String, Integer> map);

    @FormUrlEncoded
    @POST("me/translator/getWorkExperience")
    Observable<BaseResponse<NewWorkExperienceBean>> getWorkExperience(@FieldMap Map<String, String> map);

    /**
     * Posts to the root-relative me/translator/getInfo path, a different route from the me7 path
     * used by getTranlatorInfo.
     */
    @FormUrlEncoded
    @POST("/me/translator/getInfo")
    Observable<BaseResponse<TranslatorInfoBean>> getMyResume(@FieldMap HashMap<String, String> map);

/*** 社区化 ***/

    @FormUrlEncoded
    @POST("me7/work/getWorkList")
    Observable<BaseResponse<PageDataBean<NewWorkListBean>>> getJobList(@Field(value = "pageIndex") long pageIndex);

    /**
     * Reports only the article id and accepts any payload in reply.
     */
    @FormUrlEncoded
    @POST("me7/community/article/addAudioVideoRead")
    Observable<BaseResponse<Object>> addAudioVideoRead(@Field(value = "articleId") String articleId);

    /**
     * The message fields come from a HashMap and the reply parses into SendMsgBean.
     */
    @FormUrlEncoded
    @POST("me7/community/chat/addChat")
    Observable<BaseResponse<SendMsgBean>> sendPriLetter(@FieldMap HashMap<String, String> map);

    /**
     * Pages by size and a long pageTime instead of a page number, along with the other party's
     * userId.
     */
    @FormUrlEncoded
    @POST("me7/community/chat/userChatList")
    Observable<BaseResponse<PageDataBean<PriLetterConversationBean>>> getPriLetterConversations(@Field("size") int size,
                                                                                                @Field("pageTime") long pageTime, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("me7/community/chat/chatList")
    Observable<BaseResponse<PageDataBean<PriLetterUserBean>>> getPriLetterUserList(@Field("size") int size,
                                                                                    @Field("pageTime") long pageTime);

    /**
     * wordNumber and state are ints sent as decimal text; a null articleId is left out of the
     * form, so the same call can be made with or without an existing article id.
     */
    @FormUrlEncoded
    @POST("me7/community/myArticle/addArticle")
    Observable<BaseResponse<ArticleResponseBean>> publishArticle(@Field("wordNumber") int wordNumber, @Field("title") String title, @Field("text") String text
            , @Field("state") int state, @Field("articleId") String articleId);

    /**
     * Sends both pageNum and pageTime, so the caller supplies both paging values at once.
     */
    @FormUrlEncoded
    @POST("me7/community/myArticle/list")
    Observable<BaseResponse<PageDataBean<ItemArticleBean>>> getArticleDrafts(@Field("state") int state, @Field("size") int size
            , @Field("pageNum") int pageNum, @Field("pageTime") long pageTime);


    @FormUrlEncoded
    @POST("me7/community/article/details")
    Observable<BaseResponse<ArticleBean>> getArticleDetail(@Field("articleId") String articleId);

    /**
     * Reads the article into ArticlePublishBean from the myArticle path, while getArticleDetail
     * uses the community article path and ArticleBean.
     */
    @FormUrlEncoded
    @POST("me7/community/myArticle/details")
    Observable<BaseResponse<ArticlePublishBean>> getArticleDetailEdit(@Field("articleId") String articleId);

    @FormUrlEncoded
    @POST("me7/community/myArticle/del")
    Observable<BaseResponse<Object>> removeDrafts(@Field("articleId") String articleId);

    /**
     * Pages by size and pageTime and sends no search text field.
     */
    @FormUrlEncoded
    @POST("me7/community/chat/searchChatList")
    Observable<BaseResponse<PageDataBean<PriLetterSearchUserBean>>> getSearchPriLetterList(@Field("size") int size,
                                                                                           @Field("pageTime") long pageTime);

    /**
     * Both userId and msgId are optional at the Retrofit level: a null one is dropped from the
     * form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("me7/community/chat/delChat")
    Observable<BaseResponse<Object>> delPriLetter(@Field("userId") String userId, @Field("msgId") String msgId);

    @POST("me7/community/chat/getChatCount")
    Observable<BaseResponse<PriLetterInfoBean>> queryPriLetterCount();

    @FormUrlEncoded
    @POST("me7/translator/modifyAutoReply")
    Observable<BaseResponse<String>> updateAutoReply(@FieldMap Map<String, String> params);

    /**
     * Adding and cancelling an upvote send the same type and serviceId keys and both reply with
     * VoteResponseBean, so one handler can process either result.
     */
    @FormUrlEncoded
    @POST("me7/community/upvote/addUpvote")
    Observable<BaseResponse<VoteResponseBean>> voteUpArticle(@Field("type") String type, @Field("serviceId") String serviceId);

    @FormUrlEncoded
    @POST("me7/community/upvote/cancelUpvote")
    Observable<BaseResponse<VoteResponseBean>> voteDownArticle(@Field("type") String type, @Field("serviceId") String serviceId);


    /**
     * A null commentId is left out of the body, so the same call carries or omits the id of an
     * existing comment.
     */
    @FormUrlEncoded
    @POST("me7/community/comment/addComment")
    Observable<BaseResponse<Object>> publishComment(@Field("articleId") String articleId,
                                                    @Field("commentId") String commentId, @Field("content") String content);

    /**
     * Sends five fields; the int paging values go out as decimal text, and null string values are
     * dropped.
     */
    @FormUrlEncoded
    @POST("me7/community/search/search")
    Observable<BaseResponse<PageDataBean<SearchResultBean>>> search(@Field("wd") String wd, @Field("type") String type,
                                                                    @Field("pageNum") int pageNum, @Field("size") int size,
                                                                    @Field("source") String source);

    @FormUrlEncoded
    @POST("/me7/community/live/addLiveStatus")
    Observable<BaseResponse<AddLiveStatusBean>> getAddLiveStatus(@FieldMap Map<String, String> moveStatus);

    /**
     * Pages with size, pageNum and pageTime together, with type sent as a string field.
     */
    @FormUrlEncoded
    @POST("me7/community/follow/list")
    Observable<BaseResponse<PageDataBean<MyFansBean>>> getMyFansFocusList(@Field("type") String type,
                                                                          @Field("size") int size, @Field("pageNum") int pageNum,
                                                                          @Field("pageTime") long pageTime);


    //markArticleId    文章id
    @FormUrlEncoded
    @POST("me7/community/share/getShare")
    Observable<BaseResponse<ShareInfoBean>> getShareInfo(@Field("shareId") long markArticleId);

    /**
     * shareId is a long here as in getShareInfo; the Java name channle is sent under the channel
     * key and state as decimal text.
     */
    @FormUrlEncoded
    @POST("me7/community/share/articleShare")
    Observable<BaseResponse<String>> newsShareSucceed(@Field("shareId") long articleId,@Field("channel") String channle,@Field("state") int state);

    @FormUrlEncoded
    @POST("me7/community/article/findList")
    Observable<BaseResponse<PageDataBean<ColumnFoundBean>>> getColumnFoundList(@Field("pageNum") int pageNum,@Field("size") int size);

    /**
     * Uses the same size, pageNum and pageTime trio as the fans and follows list.
     */
    @FormUrlEncoded
    @POST("me7/community/collect/list")
    Observable<BaseResponse<PageDataBean<MyCollectbean>>> getCollectionArticleList(@Field("size") int size,
                                                                                   @Field("pageNum") int pageNum,
                                                                                   @Field("pageTime") long pageTime);

    /**
     * Filters come only from the caller's map; the interface fixes no keys.
     */
    @FormUrlEncoded
    @POST("me7/activity/honorList")
    Observable<BaseResponse<PageDataBean<TranslatorHonorBean>>> getHonorList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("me7/community/live/findWordList")
    Observable<BaseResponse<PageDataBean<CopursewareBean>>> getWareList(@Field("liveId") String liveId);

    /**
     * getAppealData accepts a plain Map while commitAppeal and getMyAppriseList require a HashMap.
     */
    @FormUrlEncoded
    @POST("me7/evaluate/translator/getComplain")
    Observable<BaseResponse<AppealBean>> getAppealData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("me7/evaluate/translator/submitComplain")
    Observable<BaseResponse<Object>> commitAppeal(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("me7/evaluate/translator/listEvaluate")
    Observable<BaseResponse<PageDataBean<AppriseBean>>> getMyAppriseList(@FieldMap HashMap<String, String> params);

    /**
     * Sends an empty body and parses the reply into an UpdateApkBean.
     */
    @POST("me7/config/checkVersion")
    Observable<BaseResponse<UpdateApkBean>> getApkUpdataData();

    @FormUrlEncoded
    @POST("me7/community/follow/cancelFollow")
    Observable<BaseResponse<Object>> cancelFocusUser(@Field("followTranslatorId") String followTranslatorId);

    @FormUrlEncoded
    @POST("me/config/filePreview")
    Observable<BaseResponse<AnnexH5UrlBean>> getAnnexH5Url(@FieldMap Map<String, String> params);

    @POST("me/wallet/getWalletCount")
    Observable<BaseResponse<MyWalletInfoBean>> getMyWalletInfo();

    /**
     * Takes the page as a String, so the caller formats it, unlike the int and long page fields
     * used elsewhere.
     */
    @FormUrlEncoded
    @POST("me/wallet/getWalletList")
    Observable<BaseResponse<PageDataBean<MyWalletBean>>> getWalletList(@Field("page") String page);

    @POST("me/call/findOrderCount")
    Observable<BaseResponse<TrStaticsDataBean>> getTrStatistics();

    /**
     * Sends the same searchType and translatorId keys as getOtherTranlatorInfo.
     */
    @FormUrlEncoded
    @POST("me7/growRate/countGrowRate")
    Observable<BaseResponse<GrowRateBean>> geGrowRate(@Field("searchType") String searchType,@Field("translatorId") String translatorId);

    /**********************************************答题相关**************************************************/
    @POST("/testing/config/getConfigByScope")
    Observable<BaseResponse<TestingConfigBean>> getTestConfigByScope();

    /**
     * This and the following testing paths start with a slash, so they resolve from the host root
     * and ignore any path on the base URL.
     */
    @FormUrlEncoded
    @POST("/testing/test/goTest")
    Observable<BaseResponse<TestSubjectBean>> goTest(@FieldMap Map<String, String> params);

    /**
     * goNextQuestion and cancelQuestionr post to different paths but both parse into GoNextBean.
     */
    @FormUrlEncoded
    @POST("/testing/test/nextQuestion")
    Observable<BaseResponse<GoNextBean>> goNextQuestion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/testing/test/cancelQuestion")
    Observable<BaseResponse<GoNextBean>> cancelQuestionr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/testing/test/queryPaperAnswer")
    Observable<BaseResponse<MyRecordBean>> getMyRecord(@FieldMap Map<String, String> params);

    /**
     * Starting and cancelling scoring both post caller-built maps and read a plain string reply.
     */
    @FormUrlEncoded
    @POST("/testing/score/paperScore")
    Observable<BaseResponse<String>> startPaperScore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/testing/score/cancelScore")
    Observable<BaseResponse<String>> cancleScore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/testing/progress/getTestProgress")
    Observable<BaseResponse<TestProgressBean>> getTestProgress(@FieldMap Map<String, String> params);

    @POST("me7/information/getNotReadCount")
    Observable<BaseResponse<UnreadMessageBean>> getUnreadMessageNum();

    /**
     * The Java parameter param is sent under the groupType key, with pageNum as decimal text.
     */
    @FormUrlEncoded
    @POST("me7/information/getInformations")
    Observable<BaseResponse<PageDataBean<MyMessageBean>>> getMyMessage(@Field("groupType") String param, @Field("pageNum") int pageNum);

    /**
     * The boolean goes out as the text true or false; a null informationId is dropped from the
     * form, so marking all messages read can leave it out.
     */
    @FormUrlEncoded
    @POST("me7/information/informationRead")
    Observable<BaseResponse<String>> setReadMessage(@Field("isAllRead") boolean isAllRead, @Field("informationId") String informationId);

}
