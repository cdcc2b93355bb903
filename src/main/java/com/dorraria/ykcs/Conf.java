/*
 * Holds the app's global constants and the mutable static settings that decide which server each
 * request address points to. Conf.init(Context) must run before any address is built. It fills
 * LanguageList and picks the log level and Url.PARENT_URL from ConfEnvType. It then lets the
 * system property ykcs.server replace that base and calls init() to set Url.parenturl and the five
 * full addresses derived from it. Two separate bases coexist: Url.GetUrLPath and
 * Url.getCompleteUrl prefix Url.PARENT_URL, while Conf.GetUrLPath prefixes Url.parenturl. Each
 * base is read when a method is called, but the derived addresses are fixed at the moment init()
 * runs.
 */
package com.dorraria.ykcs;

import android.content.Context;
import android.text.TextUtils;

import com.jsoft.jfk.utils.JLogUtils;
import com.jsoft.jfk.utils.JToastUtils;
import com.dorraria.ykcs.http.bean.LanBean;

import java.util.ArrayList;

/**
 * 
 * 全局常量
 * 
 */
public class Conf {

	// #选择环境：调试、测试、预发布-Product、正式-Product
	public static EnvType ConfEnvType = EnvType.Product;

	// #log打印的前缀
	public static String TAG = "Conf";

	// 默认图标的图片比例  0.75103736 --》 0.75
	public static final float DEFAULT_IMAGE_RATIO = (float) 181 / 241;

	/**
	 * Request codes sit in 0x1002–0x1006 and result codes in 0x2001–0x2002, so no request code
	 * equals a result code and every value within a group is distinct. A new code should stay in
	 * its group's range and not reuse a value.
	 */
	public static final int REQUEST_CODE_HELPTRANSLIST = 0x1002; //帮帮译列表请求码
    public static final int REQUEST_CODE_EDITUSERINFO = 0x1003; //修改用户信息请求碼
    public static final int REQUEST_CODE_MY_GOLD_HISTORY = 0x1004; //我的金币交易记录请求码
	public static final int REQUEST_CODE_LOGIN_OFF = 0x1005; //离线登陆
	public static final int REQUEST_CODE_LOGIN = 0x1006; //登陆请求

	public static final int RESULT_CODE_LOGIN_SUCCEED = 0x2001;  //登陆成功
	public static final int RESULT_CODE_LOGIN_CANCELED = 0x2002;  //取消登陆
	/**
	 * These two ids equal the ids of the first two LanBean entries that init(Context) adds to
	 * LanguageList (1 and 2), so the defaults name languages that exist in that list.
	 */
	public static final int DefaultMotherLanguageId = 1; //中文id
	public static final int DefaultLanguageId = 2; //英语id
	/**
	 * An absolute address, so getCompleteUrl returns it unchanged instead of prefixing PARENT_URL.
	 */
	public static final String APP_LOGO_URL = "http://logo.example/images/applogo.png";

    /**
     * Null until init(Context) runs, and each call replaces it with a new seven-entry list. Ids
     * are not positions: the insertion order gives ids 1, 2, 3, 7, 4, 11, 6, so index 3 holds id
     * 7, and lookups must match on the id.
     */
    public static ArrayList<LanBean> LanguageList;

	// #配置信息
	public static void init(Context context) {

        // A fresh list is created rather than clearing the old one, so a reference taken before a
        // second init(Context) keeps the old entries.
        LanguageList = new ArrayList<>();
        LanguageList.add(new LanBean(1, "中文"));
        LanguageList.add(new LanBean(2, "英文"));
        LanguageList.add(new LanBean(3, "日文"));
        LanguageList.add(new LanBean(7, "韩文"));
        LanguageList.add(new LanBean(4, "法文"));
        LanguageList.add(new LanBean(11, "西班牙文"));
        LanguageList.add(new LanBean(6, "俄文"));

		// #调试、测试、预发布-Product、正式-Product 的配置信息
		switch (Conf.ConfEnvType) {
		// ConfEnvType is read here, so it must be assigned before init(Context); a null value
		// would make the switch throw NullPointerException. Debug, Test and Pre_Product show a
		// long toast naming the chosen base, so they need a usable context, while Product does
		// nothing with context.
		case Debug:
			JLogUtils.setLogLevel(JLogUtils.Modes.DEBUG);
			Url.PARENT_URL = "http://10.0.118.127:8080/IOL_SMALL_TAIL/";
			JToastUtils.showLong(context, "调试环境-Debug->" + Url.PARENT_URL);
			break;
		case Test:
			JLogUtils.setLogLevel(JLogUtils.Modes.DEBUG);
			Url.PARENT_URL = "http://10.0.204.30:8080/IOL_ME4/";
			Url.PARENT_URL = "http://10.0.110.11:8280/IOL_ME4/";
			JToastUtils.showLong(context, "测试环境-Test->" + Url.PARENT_URL);
			break;
		case Pre_Product:
			// Pre_Product and Product switch logging to release mode, while Debug and Test use
			// debug mode.
			JLogUtils.setLogLevel(JLogUtils.Modes.RELEASE);
			Url.PARENT_URL = "http://203.0.113.10:7070/IOL_TE/";
			Url.PARENT_URL = "http://10.0.110.11:8280/IOL_ME4/";
			Url.PARENT_URL = "http://203.0.113.20:8380/IOL_ME4/";
			JToastUtils.showLong(context, "测试环境-Pre_Product->" + Url.PARENT_URL);
			break;
		case Product:
			JLogUtils.setLogLevel(JLogUtils.Modes.RELEASE);
			// Product sets the base with no toast; unless ykcs.server is set, this is the base
			// every PARENT_URL-based address uses.
			Url.PARENT_URL = "http://203.0.113.20:8380/IOL_ME4/";
			break;

		// Not reached by any of the four EnvType constants; it would leave PARENT_URL as it was,
		// which is empty on the first call.
		default:
			break;
		}
		// The system property "ykcs.server" (the local backend stand-in) replaces the environment's address.
		Url.PARENT_URL = System.getProperty("ykcs.server", Url.PARENT_URL);
		// V4/V5's base as well
		init();

		// #配置log信息
		JLogUtils.d(TAG, "init conf Env");
		// These logs run after the property override and after init(), so they show the final
		// environment and base rather than the switch's choice alone.
		JLogUtils.d(TAG, "ConfEnvType->" + Conf.ConfEnvType);
		JLogUtils.d(TAG, "logEnbale->" + JLogUtils.modes);
		JLogUtils.d(TAG, "partneturl->" + Url.PARENT_URL);
	}

	/**
	 * The switch in init(Context) handles exactly these four cases; a new constant would fall to
	 * default and leave PARENT_URL unchanged.
	 */
	public enum EnvType {
		Debug, Test, Pre_Product, Product
	}

	/**
	 * Page names and event names are stored as their visible Chinese text. Changing a value
	 * changes the string any caller records or compares, while renaming a constant changes nothing
	 * at runtime.
	 */
	public static class MAT {

		/*
		 * 启动页广告
		 */
		public static final String PAGE_NAME_SPLASH_ADVERT = "启动页广告";
		/*
		 * 首页广告
		 */
		public static final String PAGE_NAME_MAIN_ADVERT = "首页广告";

		public static final String APP_KEY = "YOUR_MTA_APP_KEY";
		// ------------page id
		public static final String PAGE_NAME_MAIN = "首页";
		public static final String PAGE_NAME_USER = "我的";
		public static final String PAGE_NAME_USER_INFO= "个人信息";
		public static final String PAGE_NAME_MY_FAVORITE= "我的收藏";
		public static final String PAGE_NAME_MY_TRANS= "我的翻译";
		public static final String PAGE_NAME_RANKING = "排行榜";
		public static final String PAGE_NAME_GOLD_MALL = "金币商城";
		public static final String PAGE_NAME_SETTING = "设置";
		public static final String PAGE_NAME_LOGIN = "登陆页面";
		public static final String PAGE_NAME_REGIST_1 = "注册页面1";
		public static final String PAGE_NAME_REGIST_2 = "注册页面2";
		public static final String PAGE_NAME_USER_EDIT = "个人编辑";
		public static final String PAGE_NAME_ABOUT_ME = "关于ME";
		public static final String PAGE_NAME_RANKING_RULE = "排行榜规则";
		public static final String PAGE_NAME_SERVICE_RULE = "服务条款";
		public static final String PAGE_NAME_HELP_TRANS_RULE = "帮帮译规则";
		public static final String PAGE_NAME_SHOW_BIG_IMAGE = "查看大图";
		public static final String PAGE_NAME_HELP_TRANS_LIST = "帮帮译列表";
		public static final String PAGE_NAME_HELP_TRANS_DETAIL = "帮帮译答题";
		public static final String PAGE_NAME_SYSTEM_MESSAGE = "系统消息";
		public static final String PAGE_NAME_SIGN_IN = "签到";
		public static final String PAGE_NAME_TIMELY = "即时译";
		public static final String PAGE_NAME_TRANSLATION = "翻译";
		public static final String PAGE_NAME_ARTICLE= "译读";
		public static final String PAGE_NAME_ARTICLE_SOURCE= "原文页面";
		public static final String PAGE_NAME_ARTICLE_ELSE= "它文页面";


		// -------------event
		public static final String EVENT_ARTICLE_FAVORITE = "译读文章收藏";
		public static final String EVENT_ARTICLE_SHARE = "译读文章分享";
		public static final String EVENT_ARTICLE_TRANS_PRAISE = "译读点赞";
		public static final String EVENT_ARTICLE_TRANS_REPORT = "译读举报";
		public static final String EVENT_ARTICLE_TRANS_INPUT_CLOSE = "译读翻译取消";
		public static final String EVENT_ARTICLE_SUBMIT_TRANS = "译读提交译文";
		public static final String EVENT_ARTICLE_CHOOSE_LANGUAGE = "译读语种筛选";
		public static final String EVENT_ARTICLE_LIST_CHANGE_DATE = "译读切换日期";
		public static final String EVENT_ARTICLE_ELSE_TRANS_CHANGE_PAGE = "他人翻译滑动";
		public static final String EVENT_ARTICLE_SENTENCE_CLICK = "原文段落点击";
		public static final String EVENT_ARTICLE_SENTENCE_ELSE_TRANS = "他人翻译查看";
		public static final String EVENT_ARTICLE_LIST_TO_SOURCE = "首页到原文";
		public static final String EVENT_ARTICLE_LIST_TO_ELSE = "首页到它文";
		public static final String EVENT_ARTICLE_SOURCE_TO_LIST = "原文返回首页";
		public static final String EVENT_ARTICLE_SOURCE_TO_ELSE = "原文到它文";
		public static final String EVENT_ARTICLE_ELSE_TO_SOURCE = "它文到原文";
		public static final String EVENT_ARTICLE_ELSE_TO_LIST = "它文返回首页";
		public static final String EVENT_OPEN_NOTIFY_PUSH = "推送点击";
		public static final String EVENT_ARTICLE_PARAM_LANGUAGE = "语种名称";
	}

	/**
	 * Every field here is public, static and non-final, so any code can reassign a path. The test
	 * addresses further down are joined with MyTestURL once, when this class is initialized.
	 */
	public static class Url {
		public static String HTTPURL_HELP_TRANS_RULE = "/static/helptranslate/rule.html"; // 帮帮译规则页面
		/**
		 * Empty until init(Context) runs. Before then, Url.GetUrLPath returns the bare path, e.g.
		 * just "user/login", and getCompleteUrl returns a relative one.
		 */
		public static String PARENT_URL = "";
		// #接口路径
		public static String HTTPURL_REGISTER = "user/register"; // 注册
		public static String HTTPURL_LOGIN = "user/login"; // 登录
		public static String HTTPURL_GETVERIFYCODE = "user/getCheckCode"; // 获取验证码
		public static String HTTPURL_ISCHECKCODE = "user/validateCheckCode"; // 验证验证码
		/**
		 * The trailing slash is part of the path, so GetUrLPath(HTTPURL_FINDPASSWORD) yields base
		 * + "user/resetPassword/", and anything a caller appends lands after that slash; paths
		 * without one, such as HTTPURL_LOGIN, take no suffix separator.
		 */
		public static String HTTPURL_FINDPASSWORD = "user/resetPassword/"; // 通过手机重置密码
		public static String HTTPURL_PUSHSWITCH = "user/pushSwitch"; // 用户信息推送开关
		public static String HTTPURL_CHANGEPASSWORD = "user/changePassword/"; // 修改密码
		public static String HTTPURL_WELCOMEPAGE = "user/welcomePage"; // 启动页面广告
		public static String HTTPURL_SUBMIT_PHOTO = "translate/submitPhotoQuestion"; // 提交图文题目
		public static String HTTPURL_SUBMIT_TEXT = "translate/submitText"; // 提交文字题目
		public static String HTTPURL_LANGUAGELIST = "translate/languageList"; // 获取语种列表
		public static String HTTPURL_SUBMIT_LANGUAGE = "translate/submitLanguage"; // 提交语种
		public static String HTTPURL_SUBMIT_LPROMOCODE = "buy/submitPromoCode"; // 提交优微券
		public static String HTTPURL_BUY_PACKAGE = "buy/buyPackage"; // 购买套餐
		public static String HTTPURL_START_TCODE = "buy/useTCode"; // 输入套餐密码
		public static String HTTPURL_GETQNTOKEN = "user/getToken"; // 获取七牛的token
		/**
		 * Already absolute, so getCompleteUrl passes it through without adding PARENT_URL.
		 */
		public static String HTTPURL_QINIUSAVA = "http://storage.example/"; // 七牛存储的公共路径
		public static String HTTPURL_PHOTO_LIST = "translate/photoQuestionList"; // 图文题目列表
		public static String HTTPURL_SUBMIT_QUESTION_STAR = "translate/submitScore"; // 提交题目的评分
		public static String HTTPURL_SUBMIT_QUESTION_COMMENT = "translate/submitComment"; // 提交题目的评论
		public static String HTTPURL_TEXT_LIST = "translate/textQuestionList"; // 文字题目列表
		public static String HTTPURL_ONUSEPACKAGE_LIST = "buy/usablePackageList"; // 可使用的套餐(不带已购买)
		public static String HTTPURL_QUICK_QUESTION_LIST = "translate/quickQuestionList"; // 案例模式的图文列表
		public static String HTTPURL_PACKAGELIST = "buy/packageList"; // 套餐列表(带已购买)
		public static String HTTPURL_HASBUYPACKAGELIST = "buy/hasBuyPackageList"; // 返回已过有效期套餐列表
		public static String HTTPURL_SUGGEST = "app/suggest"; // 提交意见反馈
		public static String HTTPURL_CHECKVERISON = "user/checkVersion/"; // 检查跟新
		public static String HTTPURL_START_CONVERSATION = "im/startConversation"; // 开始聊天
		public static String HTTPURL_CLOSE_CONVERSATION = "im/closeConversation"; // 结束聊天
		public static String HTTPURL_SAVE_CONVERSATION = "im/saveChatHistory"; // 保存聊天记录
		public static String HTTPURL_QUERY_IM = "im/queryChatHistory"; // 查询聊天记录
		public static String HTTPURL_PIC_SHARE = "translate/sharePic"; // 分享图片
		public static String HTTPURL_TERM = "app/serviceTerms"; // 条款
		public static String HTTPURL_GETSERVER = "app/getServerContent"; // 获取域名
		public static String HTTPURL_PING = "app/ping"; // ping服务器
		public static String HTTPURL_SAVELBS = "lbs/saveLBS"; // 记录lbs地址
		public static String HTTPURL_GETREADLIST = "task/getFinishArticleList"; // 获取译读列表
		public static String HTTPURL_GETREADDETAIL = "task/getTaskDetail/"; // 获取译读详情
		public static String HTTPURL_PRAISEREAD = "task/setEvaluation/"; // 译读点赞或取消
		public static String HTTPURL_FAVORITEREAD = "task/collectTask/"; // 译读文章收藏或取消
		public static String HTTPURL_GETTRANSLATIONLIST = "task/queryTasks/"; // 获取可翻译文章列表
		public static String HTTPURL_RECEIVETRANSLATION = "task/receiveTasks/"; // 接受文章翻译
		public static String HTTPURL_GIVEUPTRANSLATION = "task/giveUpTask/"; // 放弃文章翻译
		public static String HTTPURL_SUBMITTRANSLATION = "task/submitTask/"; // 提交全文翻译
		public static String NewTestUrl= "NoviceTask/gotoNewerTask"; // 新手任务
		public static String HTTPURL_TAKE_TIMELY = "helptask/receiveConversationTranslation/"; // 接受即时译
		public static String HTTPURL_HANGUP_TIMELY = "helptask/closeConversationTranslation/"; // 放弃即时译
		public static String HTTPURL_GETHELPTRANSTASKDETAIL = "helptask/getMicroTaskInfo/"; // 获取帮帮译题目详情
		public static String HTTPURL_TAKE_HELPTRANS = "helptask/receiveMicroTask/"; // 接受我的帮帮译题目
		public static String HTTPURL_GIVEUP_HELPTRANS = "helptask/giveupMicroTask/"; // 放弃帮帮译题目
		public static String HTTPURL_SUBMIT_HELPTRANS = "helptask/completeMicroTask/"; // 提交帮帮译结果
		public static String HTTPURL_GET_UNFINISHED_TASK = "helptask/getUnfinishHelpTask/"; // 获取未完成任务
		public static String HTTPURL_GET_ROASTLIST = "helptask/getFeedbackItem/"; // 获取吐槽列表
		public static String HTTPURL_SUBMIT_ROAST = "helptask/feedbackMicroTask/"; // 提交帮帮译吐槽信息
		public static String HTTPURL_SUBMIT_FEEDBACKS = "user/setFeedBack/"; // 提交意见反馈
		public static String HTTPURL_GET_MY_FEEDBACKS = "user/queryFeedBacks/"; // 获取我的反馈列表
		public static String HTTPURL_GET_MY_FAVORITE = "task/queryUserCollectTasks/"; // 获取我的收藏列表
		public static String HTTPURL_GET_MY_GOLD_DETAIL_LIST = "user/getUserGoldDetail/"; // 获取用户的金币交易记录

		/**
		 * Holds the same path as HTTPURL_WELCOMEPAGE, so both resolve to one address under
		 * PARENT_URL.
		 */
		public static String HTTPURL_getWelcomInfo = "user/welcomePage";
		public static String HTTPURL_getArticleList = "paragraphTranslationController/getArticleList/";
		public static String HTTPURL_getOriginalParagraph = "paragraphTranslationController/getOriginalParagraph";
		public static String HTTPURL_submitTranslation = "paragraphTranslationController/submitTranslation/";
		public static String HTTPURL_getSentenceTransList = "paragraphTranslationController/getTranslationList/";
		public static String HTTPURL_sentenceTransLikeOrReport = "paragraphTranslationController/hiteLikeOrReport/";
		public static String HTTPURL_getReadTransRoastList = "paragraphTranslationController/getTucaoList/";
		public static String HTTPURL_favoriteArticle = "paragraphTranslationController/userCollectArticle/";
		public static String HTTPURL_getTransModuleList = "helptask/translationMailList/";
		public static String HTTPURL_getHelpTransList = "helptask/getTranslateTaskList/";
		public static String HTTPURL_getMyFavoriteArticleList = "paragraphTranslationController/getMyCollectionArticle/";
		public static String HTTPURL_cancelArticleFavorite = "paragraphTranslationController/userCancleCollectArticle/";
		public static String HTTPURL_getMySentenceTransList = "paragraphTranslationController/getMyArticleTranslation/";
		public static String HTTPURL_getMyHelpTransList = "helptask/getMyHelpTaskList/";
        public static String HTTPURL_UPDATEUSER = "user/modifyUserInfo/";
        public static String HTTPURL_refreshMyInfo = "user/refreshMyInfo";
		public static String HTTPURL_getQuickReplyList = "helptask/quickReply/";
		public static String HTTPURL_getTimelyState = "helptask/getIngConversation/";
		public static String HTTPURL_getSystemMessageList = "user/getSystemMessage/";
		public static String HTTPURL_GET_MY_PRAISE_LIST = "user/getMyArticleLikeDetail"; //获取用户点赞列表


		// #测试接口路径
		public static String MyTestURL = "http://10.0.204.96:8888/API/";

		public static String HTTPURL_GET_ADVERT = MyTestURL + "getAdvert.html";
		public static String HTTPURL_GET_ARTICLELIST = MyTestURL + "getArticleList.html"; // 获取
																							// 译读列表
		public static String HTTPURL_GET_ARTICLE_DETAIL = MyTestURL + "getArticleDetail.html"; // 获取
																								// 文章信息
		public static String HTTPURL_GET_SENTENCE_LANS = MyTestURL + "getSentenceLanguageList.html"; // 获取
																										// 句子
																										// 翻译
																										// 语种
																										// 列表
		public static String HTTPURL_GET_SENTENCE_TRANS_LIST = MyTestURL + "getSentenceTransList.html"; // 获取
																											// 句子
																											// 翻译
		public static String HTTPURL_GET_TRANS_MODULE_LIST = MyTestURL + "getTransModuleList.html"; // 获取
																										// 译文
																										// 目录
																										// 列表
		public static String HTTPURL_SIMPLE_RESULT = MyTestURL + "simpleBoolean.html"; // 返回
																						// 简单
																						// 结果
																						// Boolean
																						// 的
																						// 路径
		public static String HTTPURL_GET_HELP_TRANS_LIST = MyTestURL + "getHelpTransList.html"; // 帮帮译
																									// 任务
																									// 列表
		public static String HTTPURL_GET_MY_GOLD_CHANGED_LIST = MyTestURL + "getGoldChangeHistory.html"; // 获取
																											// 我的
																											// 金币
																											// 变化
																											// 记录
		public static String HTTPURL_GET_SYSTEM_MESSAGE_LIST = MyTestURL + "getSystemMessageList.html"; // 获取
																											// 系统
																											// 消息
																											// 列表

		public static String GetUrLPath(String url) {
			// Plain concatenation with no slash handling. Every base set in the switch of
			// init(Context) ends in "/", so paths are written without a leading one: base +
			// "user/login". A null url gives the base followed by "null".
			return PARENT_URL + url;
		}

		/**
		 * 返回完整的路径（包括http://）
		 * 
		 * @param url
		 * @return
		 */
		public static String getCompleteUrl(String url) {
			if (TextUtils.isEmpty(url)) {
				url = "";
			} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = PARENT_URL + url;
			}
			return url;
		}
		// #V4/V5 (YKCS): the paths below are under parenturl, each named from its constant. Conf.init() points
		// parenturl at the setting "ykcs.server" (the local backend stand-in); this address stays the fallback.
		public static String parenturl = "http://ykcs.example/YKCS/";
		/**
		 * Declared after parenturl, so static initialization copies its initial address. init()
		 * copies parenturl again, keeping the two equal after an override; a later assignment to
		 * parenturl alone does not update this copy.
		 */
		public static String partneturl = parenturl;
		public static String USER_LOGO_IMAGE = "user_logo_image/";
		public static String NOTE_LOGO_IMAGE = "note_logo_image/";
		// full addresses under parenturl, made by Conf.init()
		public static String WORDS_URL, PRODUCT_URL, HTTPURL_WEBLOGIN_URL, HTTPURL_SCANER_URL, HTTPURL_MOBILELOGIN_URL;
		/**
		 * From here on the fields hold bare relative names. A caller must pass them through
		 * Conf.GetUrLPath to get a full address under parenturl, unlike WORDS_URL and the other
		 * four, which init() stores already joined.
		 */
		public static String HTTPURL_ACTIVITYMAINID = "activitymainid";
		public static String HTTPURL_ACTIVITYRULE = "activityrule";
		public static String HTTPURL_ACTIVITY_UPDATEAUDIO_URL = "activity_updateaudio_url";
		public static String HTTPURL_ACTIVITY_URL = "activity_url";
		public static String HTTPURL_ADDEXP = "addexp";
		public static String HTTPURL_ADDNOTEJOB = "addnotejob";
		public static String HTTPURL_ADDWORKNOTE = "addworknote";
		public static String HTTPURL_ADD_URL = "add_url";
		public static String HTTPURL_AUTH = "auth";
		public static String HTTPURL_BIND_URL = "bind_url";
		public static String HTTPURL_CHANGE_PWD = "change_pwd";
		public static String HTTPURL_CHECK_APK = "check_apk";
		public static String HTTPURL_CLICKLIKEORTREAD = "clicklikeortread";
		public static String HTTPURL_COIN_RECORD = "coin_record";
		public static String HTTPURL_COMMENTTLIST = "commenttlist";
		public static String HTTPURL_DAYDEL = "daydel";
		public static String HTTPURL_DAYLIST = "daylist";
		public static String HTTPURL_DELETE_URL = "delete_url";
		public static String HTTPURL_DELEXP = "delexp";
		public static String HTTPURL_DELMSG = "delmsg";
		public static String HTTPURL_DIADEL = "diadel";
		public static String HTTPURL_DIALIST = "dialist";
		public static String HTTPURL_DOCTYPE = "doctype";
		public static String HTTPURL_EDIT_URL = "edit_url";
		public static String HTTPURL_EDIT_USER = "edit_user";
		public static String HTTPURL_EXPLAIN_URL = "explain_url";
		public static String HTTPURL_EXPS = "exps";
		public static String HTTPURL_FEEDBACK = "feedback";
		public static String HTTPURL_FINSHTASKLIST = "finshtasklist";
		public static String HTTPURL_FORGETPWD = "forgetpwd";
		public static String HTTPURL_GETLANGUAGELIST = "getlanguagelist";
		public static String HTTPURL_GETTASKLIST = "gettasklist";
		public static String HTTPURL_GETTASKOVETTIME = "gettaskovettime";
		public static String HTTPURL_GRABTASK = "grabtask";
		public static String HTTPURL_HITGOLDEGG_URL = "hitgoldegg_url";
		public static String HTTPURL_INDUSTRY = "industry";
		public static String HTTPURL_JOBDEtAIL = "jobdetail";
		public static String HTTPURL_JOBLIST = "joblist";
		public static String HTTPURL_KEYVALUE = "keyvalue";
		public static String HTTPURL_LANGUAGE = "language";
		public static String HTTPURL_LISTA_URL = "lista_url";
		public static String HTTPURL_LISTT_URL = "listt_url";
		public static String HTTPURL_LOG = "log";
		public static String HTTPURL_MAINAUTH_URL = "mainauth_url";
		public static String HTTPURL_MSGLIST = "msglist";
		public static String HTTPURL_MYINFO = "myinfo";
		public static String HTTPURL_MYWORKNOTE = "myworknote";
		public static String HTTPURL_NEWCATEGORY = "newcategory";
		public static String HTTPURL_NEWCOMMENT = "newcomment";
		public static String HTTPURL_NEWSDETAIL = "newsdetail";
		public static String HTTPURL_NEWSDETAILBYID = "newsdetailbyid";
		public static String HTTPURL_NEWSERACH = "newserach";
		public static String HTTPURL_NEWSLIST = "newslist";
		public static String HTTPURL_ORDERLISTHISTORY = "orderlisthistory";
		public static String HTTPURL_ORDERRULE = "orderrule";
		public static String HTTPURL_ORIGINAL_LIST = "original_list";
		public static String HTTPURL_PLANNINGLIST = "planninglist";
		public static String HTTPURL_RANKINGLIST = "rankinglist";
		public static String HTTPURL_READTASK = "readtask";
		public static String HTTPURL_RECEIVEMNG_URL = "receivemng_url";
		public static String HTTPURL_RECEIVEORGIVEUPTASK = "receiveorgiveuptask";
		public static String HTTPURL_RECHARGELIST_URL = "rechargelist_url";
		public static String HTTPURL_RECHARGEMONEY_URL = "rechargemoney_url";
		public static String HTTPURL_REFUSEORDER = "refuseorder";
		public static String HTTPURL_SEARCHJOB = "searchjob";
		public static String HTTPURL_SEARCHTASK = "searchtask";
		public static String HTTPURL_SEARCH_DIALIST = "search_dialist";
		public static String HTTPURL_SENDEMAIL = "sendemail";
		public static String HTTPURL_SENDMSG = "sendmsg";
		public static String HTTPURL_SHARE = "share";
		public static String HTTPURL_SHARESUCCCES = "sharesuccces";
		public static String HTTPURL_SHOWFEEDBACKPAGE = "showfeedbackpage";
		public static String HTTPURL_SUBMITANSWER = "submitanswer";
		public static String HTTPURL_SUBMITCOMMENT = "submitcomment";
		public static String HTTPURL_TASKDETAIL = "taskdetail";
		public static String HTTPURL_TOTALTREASURE_URL = "totaltreasure_url";
		public static String HTTPURL_UPDATAORDERSTATUS = "updataorderstatus";
		public static String HTTPURL_UPDATEEXP = "updateexp";
		public static String HTTPURL_UPLOADADDFILE = "uploadaddfile";
		public static String HTTPURL_UPLOADFILE = "uploadfile";
		public static String HTTPURL_UPLOAD_PHOTO = "upload_photo";
		public static String HTTPURL_USERSTAT_URL = "userstat_url";
		public static String HTTPURL_WANTTASK = "wanttask";
	}

	// #V4/V5 (YKCS)
	public static class ClassName {
		// the page types reported by UserStat (HTTPURL_USERSTAT_URL)
		public static final String LOADING_MODEL = "loading";
		/**
		 * Lower-case values, all distinct; changing one changes the page type reported for that
		 * model.
		 */
		public static final String LOGIN_MODEL = "login";
		public static final String NEWS_MODEL = "news";
		public static final String TASK_MODEL = "task";
		public static final String JOBS_MODEL = "jobs";
		public static final String WORD_MODEL = "word";
		public static final String SETTING_MODEL = "setting";
		public static final String MYMSG_MODEL = "mymsg";
		public static final String MYSTORY_MODEL = "mystory";
		public static final String ACTIVITY_MODEL = "activity";
	}

	public static class Common {
		/**
		 * Compile-time constants, so Java copies their values into each class that reads them;
		 * changing one needs those classes recompiled.
		 */
		public static final boolean JPUSH_DEBUGENALBED = false;
		public static final String JPUSH_TAG = "ykcs";
		public static final boolean UPLOAD_CRASH = true;
	}

	/** A V4/V5 path (Conf.Url.HTTPURL_*) as a full address. */
	public static String GetUrLPath(String path) {
		// Reads parenturl at call time, so before init() it joins onto the address declared in
		// Url; it never uses PARENT_URL, which is Url.GetUrLPath's base.
		return Url.parenturl + path;
	}

	/** V4/V5's configuration: the base of their paths. */
	public static void init() {
		// The property is read on every call, so calling again after it changes moves parenturl
		// again; when it is absent, parenturl keeps whatever value it holds.
		String server = System.getProperty("ykcs.server");
		if (server != null) {
			// The property value is used as a prefix, so it must end in "/". For a property "S/",
			// this sets parenturl to "S/YKCS/", while init(Context) sets PARENT_URL to "S/"
			// itself, so the two bases stay different.
			Url.parenturl = server + "YKCS/";
		}
		Url.partneturl = Url.parenturl;
		// These five addresses are joined once here. The unqualified GetUrLPath resolves to Conf's
		// method, not Url's, so they follow parenturl only as it stands at this call and stay null
		// until init() runs.
		Url.WORDS_URL = GetUrLPath("words_url");
		Url.PRODUCT_URL = GetUrLPath("product_url");
		Url.HTTPURL_WEBLOGIN_URL = GetUrLPath("weblogin_url");
		Url.HTTPURL_SCANER_URL = GetUrLPath("scaner_url");
		Url.HTTPURL_MOBILELOGIN_URL = GetUrLPath("mobilelogin_url");
	}
}
