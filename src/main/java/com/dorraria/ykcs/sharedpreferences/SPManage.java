package com.dorraria.ykcs.sharedpreferences;

/**
 * SP管理
 * SharedPreference利用XmL存放存放一些简单的配置信息。通常文件位于/data/data/<包名>/shared_prefs 目录下
 */
public class SPManage {
    /**
     * 用户id
     */
    public static final String KEY_USERNAME = "userName";
    /**
     * 用户登录密码
     */
    public static final String KEY_USERPWD = "userPwd";
    /**
     * token
     */
    public static final String KEY_VERIFYCODE = "verifyCode";
    /**
     * 用户第三方id
     */
    public static final String KEY_USERID3TH = "userId3th";
    /**
     * 语种选择json
     */
    public static final String KEY_ARTICLE_TYPE_SELECTED = "article_type_selected";
    /**
     * 语种list
     */
    public static final String KEY_ARTICLE_TYPE_LIST = "article_type_list";
    /**
     * 是否是第一次启动
     */
    public static final String KEY_FIRST_OPEN_APP = "firstOpenApp";
    /**
     * 是否有新的反馈回复
     */
    public static final String KEY_HAS_NEW_FEEDBACK_REPLY = "newFeedbackReply";
    /**
     * 翻译课堂跳转url
     */
    public static final String KEY_HELP_TRANS_HISTORY = "translationCourse";
    /**
     * 登录参数
     */
    public static final String KEY_LOGINPARAM = "loginparam";
    /**
     * 参加活动的广告详情跳转url
     */
    public static final String KEY_ACTIVITYLIST = "activitylist";
    /**
     * 金猴商城url
     */
    public static final String KEY_GOLD_MALL_URL = "goldMallUrl";
    /**
     * 软件服务协议
     */
    public static final String KEY_APP_SERVICE_RULE_URL = "serviceRuleUrl";
    /**
     * 帮助翻译规则地址
     */
    public static final String KEY_HELP_TRANS_RULE_URL = "helpTransRuleUrl";
    /**
     * 排名规则地址
     */
    public static final String KEY_RANKING_RULE_URL = "rankingRuleUrl";
    /**
     * 我的用户详情弹出的消息地址
     */
    public static final String KEY_USERINFO_BANNER = "userInfoBanner";
    /**
     * 启动页地址
     */
    public static final String KEY_SPLASHURI = "splash_url";
    /**
     * 签到规则地址
     */
    public static final String KEY_SIGN_IN_URL = "signInUrl";
    /**
     * 排名地址
     */
    public static final String KEY_RANKING_URL = "rankingUrl";
    /**
     * 所有排名地址
     */
    public static final String KEY_ALL_RANKING_URL = "allRankingUrl";
    /**
     * 翻译练习-实时时的用户选择的源语言
     */
    public static final String KEY_TIMELY_SOURCE_LANGUAGE = "timelySourceLan";
    /**
     * 翻译管理-实时时的用户选择的目标语言
     */
    public static final String KEY_TIMELY_TARGET_LANGUAGE = "timelyTargetLan";

    /**
     * 读取语言list
     */
    public static final String KEY_READLANGUAGES = "readLanguages";
    /**
     * 排名列表的最新一周时间
     */
    public static final String KEY_LAST_WEEK_RANKING_TIME = "lastWeekRankingTime";

    /**
     * 翻译语言选择-默认值，基础版支持的翻译语言
     */
    public static final String VALUE_DEFAULT_LANGUAGES = "[{\"langId\":\"2\",\"langName\":\"英语\"}," +
            "{\"langId\":\"3\",\"langName\":\"日文\"},{\"langId\":\"4\",\"langName\":\"法文\"}," +
            "{\"langId\":\"6\",\"langName\":\"俄文\"},{\"langId\":\"7\",\"langName\":\"韩文\"}," +
            "{\"langId\":\"11\",\"langName\":\"西语\"}]";

    /**
     * 翻译记录保存
     */
    public static final String KEY_READ_TRANS_REPORT_LIST = "readReportList";
    /**
     * 语言列表保存
     */
    public static final String KEY_LANGUAGES = "languageList";
    /**
     * 默认主题分类
     */
    public static final String KEY_READTITLES = "readTitleList";

    /**
     * 首页广告-原始
     */
    public static final String KEY_ADVERT_MAIN = "mainAdvert";
    /**
     * 首页广告-启动
     */
    public static final String KEY_ADVERT_SPLASH = "splashAdvert";

    /**
     * Default value shaped like the stored topic list and named to pair with KEY_READTITLES. It is
     * a JSON array of five {titleId, titleName} objects with ids 10001 to 10005, in that order.
     * The ids are quoted strings, as langId is in VALUE_DEFAULT_LANGUAGES, so any parser of either
     * value must accept string ids. Each entry is split across concatenated literals, so a dropped
     * quote or comma between pieces still compiles and only fails when the JSON is parsed.
     */
    public static final String VALUE_DEFAULT_READTITLES = "[{\"titleId\":\"10001\"," +
            "\"titleName\":\"冒热气\"},{\"titleId\":\"10002\",\"titleName\":\"开脑洞\"}," +
    "{\"titleId\":\"10003\",\"titleName\":\"搞科技\"},{\"titleId\":\"10004\"," +
            "\"titleName\":\"娱乐圈\"},{\"titleId\":\"10005\",\"titleName\":\"小而美\"}]";
}
