/*
 * Keeps the signed-in user's account fields, login flags, chosen languages, counters and cached
 * strings in one private SharedPreferences file named "SPManage", and also holds key names and two
 * JSON default lists. Every accessor looks up the file through prefs(context) and reads with a
 * fixed default when the key was never written. Every setter writes through apply(), which updates
 * the in-memory copy at once and saves to disk in the background. A key must always be read with
 * the same type it was written with, because SharedPreferences throws ClassCastException on a
 * mismatch.
 */
package com.dorraria.ykcs.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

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
     * Default topic list as a JSON array of five objects, each with a string titleId from "10001"
     * to "10005" and a titleName; like VALUE_DEFAULT_LANGUAGES it is only a constant, and no
     * method in this class writes it to the file.
     */
    public static final String VALUE_DEFAULT_READTITLES = "[{\"titleId\":\"10001\"," +
            "\"titleName\":\"冒热气\"},{\"titleId\":\"10002\",\"titleName\":\"开脑洞\"}," +
    "{\"titleId\":\"10003\",\"titleName\":\"搞科技\"},{\"titleId\":\"10004\"," +
            "\"titleName\":\"娱乐圈\"},{\"titleId\":\"10005\",\"titleName\":\"小而美\"}]";

    // ---- V4/V5 (YKCS): the signed-in user and the screens' state, in the app's preferences ----

    public static final String KEY_USERID = "userId";
    public static final String KEY_USER_AUTH = "userAuth";
    public static final String KEY_IS_THIRD = "isThird";
    public static final String KEY_THIRD_NAME = "thirdName";
    public static final String KEY_IS_WEIBO = "isWeibo";
    public static final String KEY_GUIDE_SEEN = "guideSeen";
    public static final String KEY_FIGHT_ORDER = "fightOrder";
    public static final String KEY_WORD_SOURCE_LANGUAGE = "wordSourceLan";
    public static final String KEY_WORD_TARGET_LANGUAGE = "wordTargetLan";
    public static final String KEY_USER_TREASURE = "userTreasure";
    public static final String KEY_LUCKY_GOLD = "luckyGold";
    public static final String KEY_NEW_COMMENT = "newComment";
    /**
     * The only key here stored as an int, so it must be written only through setNewCommentCount; a
     * putString under this key would make getNewCommentCount throw ClassCastException.
     */
    public static final String KEY_NEW_COMMENT_COUNT = "newCommentCount";
    public static final String KEY_NEWS_CACHE = "newsCache";
    public static final String KEY_TASK_CACHE = "taskCache";

    /**
     * Uses the fixed file name "SPManage" with MODE_PRIVATE, so any Context of the app reaches the
     * same file; the framework keeps one instance per name in the process, so only the first call
     * pays for loading the XML and later calls reuse the loaded map.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SPManage", Context.MODE_PRIVATE);
    }

    /**
     * Never returns null: a missing key gives "", and setUserid(context, null) also ends up as ""
     * because putString with a null value removes the key.
     */
    public static String getUserid(Context context) {
        return prefs(context).getString(KEY_USERID, "");
    }

    /**
     * apply() returns before the disk write finishes, but a getUserid right after it in the same
     * process already sees the new value.
     */
    public static void setUserid(Context context, String value) {
        prefs(context).edit().putString(KEY_USERID, value).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(KEY_USERNAME, "");
    }

    public static void setUserName(Context context, String value) {
        prefs(context).edit().putString(KEY_USERNAME, value).apply();
    }

    public static String getPassWord(Context context) {
        return prefs(context).getString(KEY_USERPWD, "");
    }

    public static void setPassWord(Context context, String value) {
        prefs(context).edit().putString(KEY_USERPWD, value).apply();
    }

    /**
     * The default is the string "0", not "", so a user whose auth value was never saved reads as
     * "0".
     */
    public static String getUserAuth(Context context) {
        return prefs(context).getString(KEY_USER_AUTH, "0");
    }

    public static void setUserAuth(Context context, String value) {
        prefs(context).edit().putString(KEY_USER_AUTH, value).apply();
    }

    /**
     * Reads false until setIsthird(true) has been called; getThirdName, by contrast, falls back to
     * "".
     */
    public static boolean getIsthird(Context context) {
        return prefs(context).getBoolean(KEY_IS_THIRD, false);
    }

    public static void setIsthird(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_IS_THIRD, value).apply();
    }

    public static String getThirdName(Context context) {
        return prefs(context).getString(KEY_THIRD_NAME, "");
    }

    public static void setThirdName(Context context, String value) {
        prefs(context).edit().putString(KEY_THIRD_NAME, value).apply();
    }

    /**
     * Same default-false rule as getIsthird, under its own key.
     */
    public static boolean getIsWB(Context context) {
        return prefs(context).getBoolean(KEY_IS_WEIBO, false);
    }

    public static void setIsWB(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_IS_WEIBO, value).apply();
    }

    /**
     * Unlike the other flags this one defaults to true, so a fresh install reads true until
     * setIsFirst(false) has been called once.
     */
    public static boolean getIsFirst(Context context) {
        return prefs(context).getBoolean(KEY_FIRST_OPEN_APP, true);
    }

    public static void setIsFirst(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_FIRST_OPEN_APP, value).apply();
    }

    /**
     * Defaults to false, so the guide counts as unseen until setIsGuide(true) is stored.
     */
    public static boolean getIsGuide(Context context) {
        return prefs(context).getBoolean(KEY_GUIDE_SEEN, false);
    }

    public static void setIsGuide(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_GUIDE_SEEN, value).apply();
    }

    /**
     * Has no "get" prefix, unlike the other readers; defaults to false.
     */
    public static boolean IsFightOrder(Context context) {
        return prefs(context).getBoolean(KEY_FIGHT_ORDER, false);
    }

    public static void setIsFightOrder(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_FIGHT_ORDER, value).apply();
    }

    /**
     * Source and target word languages are stored under separate keys; each reads "" until set, so
     * an empty result means no choice was saved.
     */
    public static String getLanauageSrc(Context context) {
        return prefs(context).getString(KEY_WORD_SOURCE_LANGUAGE, "");
    }

    public static void setLanauageSrc(Context context, String value) {
        prefs(context).edit().putString(KEY_WORD_SOURCE_LANGUAGE, value).apply();
    }

    public static String getLanauageTar(Context context) {
        return prefs(context).getString(KEY_WORD_TARGET_LANGUAGE, "");
    }

    public static void setLanauageTar(Context context, String value) {
        prefs(context).edit().putString(KEY_WORD_TARGET_LANGUAGE, value).apply();
    }

    /**
     * Stored as a string with "0" as its default, so a caller parsing it as a number gets 0 on a
     * fresh install instead of failing on "".
     */
    public static String getUserTreasure(Context context) {
        return prefs(context).getString(KEY_USER_TREASURE, "0");
    }

    public static void setUserTreasure(Context context, String value) {
        prefs(context).edit().putString(KEY_USER_TREASURE, value).apply();
    }

    /**
     * Same rule as getUserTreasure: a string value whose default is "0".
     */
    public static String getLuckyGold(Context context) {
        return prefs(context).getString(KEY_LUCKY_GOLD, "0");
    }

    public static void setLuckyGold(Context context, String value) {
        prefs(context).edit().putString(KEY_LUCKY_GOLD, value).apply();
    }

    public static String getNewComment(Context context) {
        return prefs(context).getString(KEY_NEW_COMMENT, "");
    }

    public static void setNewComment(Context context, String value) {
        prefs(context).edit().putString(KEY_NEW_COMMENT, value).apply();
    }

    /**
     * Defaults to 0 when no count was stored.
     */
    public static int getNewCommentCount(Context context) {
        return prefs(context).getInt(KEY_NEW_COMMENT_COUNT, 0);
    }

    public static void setNewCommentCount(Context context, int value) {
        prefs(context).edit().putInt(KEY_NEW_COMMENT_COUNT, value).apply();
    }

    /**
     * The cache strings default to "", so an empty result means nothing was cached yet or "" was
     * stored.
     */
    public static String getNewsCache(Context context) {
        return prefs(context).getString(KEY_NEWS_CACHE, "");
    }

    /**
     * SharedPreferences holds the whole file in memory and rewrites the whole file on each
     * apply(), so a large cache string adds to every later write of any key in "SPManage".
     */
    public static void setNewsCache(Context context, String value) {
        prefs(context).edit().putString(KEY_NEWS_CACHE, value).apply();
    }

    public static String getTaskCache(Context context) {
        return prefs(context).getString(KEY_TASK_CACHE, "");
    }

    public static void setTaskCache(Context context, String value) {
        prefs(context).edit().putString(KEY_TASK_CACHE, value).apply();
    }
}
