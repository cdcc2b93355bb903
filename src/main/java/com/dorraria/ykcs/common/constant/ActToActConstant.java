/*
 * Holds shared compile-time constants: lowercase snake_case string keys, uppercase string codes
 * whose text equals their constant name, a few camelCase keys, and small int status codes. Because
 * each is a static final string literal or int, Java inlines the value into any class that uses
 * it, so changing a value only takes effect in classes that are recompiled.
 */
package com.dorraria.ykcs.common.constant;

public class ActToActConstant {

    public static final String WEB_URL = "web_url";
    /**
     * OPEN, PASS, NO_PASS, NO_OPEN and ONCE_MORE each hold the exact uppercase text of their name,
     * so any string compared against them with equals must match that case exactly.
     */
    public static final String OPEN = "OPEN";
    public static final String PASS = "PASS";
    public static final String NO_PASS = "NO_PASS";
    public static final String NO_OPEN = "NO_OPEN";
    public static final String ONCE_MORE = "ONCE_MORE";
    public static final String USER_ID = "user_id";
    public static final String GOTO_LOGIN = "goto_login";
    public static final String SEARCH_USER_INFO = "search_user_info";
    // 1:进行中 2:待提交 3:已结算
    public static final int IN_PROGRESS = 1;
    /**
     * The three values run 1, 2, 3 in order; any other int matches none of them.
     */
    public static final int IN_SUBMISSION = 2;
    public static final int IN_SETTLEMENT = 3;

    // 本地测试的状态 1:进行中，2:待提交
    public static final int TEST_PROGRESS = 1;
    /**
     * These reuse 1 and 2, the same numbers as IN_PROGRESS and IN_SUBMISSION, so an int holding 1
     * cannot by itself show which of the two sets it belongs to.
     */
    public static final int TEST_SUBMISSION = 2;

    public static final int MAX_VOICE = 2000;
    //首次进入APP
    public static final String KEY_IS_FIRST_ENTER_APP = "key_is_first_enter_app";

    //首页跳转类型
    public static final String HOME_ACTIVITY = "activity";
    /**
     * Unlike the uppercase codes, these values are camelCase or lowercase, for example
     * livePlayBack, and string comparison is case-sensitive, so the case must be kept.
     */
    public static final String HOME_LIVEPLAYBACK = "livePlayBack";
    public static final String HOME_ARTICLE = "article";
    public static final String HOME_BANNER = "banner";
    public static final String HOME_WORK = "work";
    public static final String HOME_HOT = "hot";
    public static final String HOME_LIVENOTICE = "liveNotice";
    public static final String RESET_PASSWORD = "reset_password";
    //房间
    public static final String ROB_ORDER_DATA = "rob_order_data";

    public static final String ORDER_TASK_INFO = "order_task_info";
    public static final String ORDER_END_TIME = "order_end_time";
    public static final String ORDER_VOICE_URL = "order_voice_url";
    public static final String ORDER_VOICE_TIME = "order_voice_time";
    //IM
    public static final String IM_TEXT_CONTENT = "im_text_content";
    public static final String IM_IMAGE_CONTENT = "im_image_content";

    /**
     * Each value is the literal text of its constant name, so renaming a constant leaves the
     * stored text unchanged as long as the literal is not edited.
     */
    public static final String BUSSINESS = "BUSSINESS";
    public static final String LIFE = "LIFE";
    public static final String ZH_TO_FOREIGN = "ZH_TO_FOREIGN";
    public static final String FOREIGN_TO_ZH = "FOREIGN_TO_ZH";
    public static final String FOREIGN_TO_FOREIGN = "FOREIGN_TO_FOREIGN";

    public static final String LISTEN_SINGAL_OPTION = "LISTEN_SINGAL_OPTION";
    public static final String TEXT_SINGAL_OPTION = "TEXT_SINGAL_OPTION";
    public static final String LISTEN_SPEAK = "LISTEN_SPEAK";
    public static final String LISTEN = "LISTEN";

    public static final String TEST_DIRCT = "test_dirct";

    public static final String CHAT_RECOEDS_USER_INFO = "chat_recoeds_user_info";
    public static final String APPEAL_DATA = "appeal_data";
    public static final String PACKAGE_DATA = "package_data";
    public static final String ARTICAL_DATA = "artical_data";
    //初级在线测试订单数据
    public static final String ONLINE_TEST_DATA = "online_test_data";


    public static final String ANNEX_SHOW_SAVE = "annex_show_save";

    public static final String ANNEX_DATA = "annex_data";

    //申诉结果参数
    public static final String APPEAL_RESULT_DATA = "appeal_result_data";

    /**
     * WARMUP, ONGOING and JUDGE are string codes, separate from the int status values above, so
     * the two kinds cannot be compared directly.
     */
    public static final String WARMUP = "WARMUP";
    public static final String ONGOING = "ONGOING";
    public static final String JUDGE = "JUDGE";
    public static final String TRANSLATOR_INFO = "translator_info";

    public static final String PC_LOGIN_SCANRESULT = "pc_login_scanresult";

    public static final String PERSON_CENTER_TRANID = "person_center_tranid";

    public static final String USER_HEADER = "user_header";
    public static final String GUIDE_FIRST = "guide_first";
    //接单进入IM参数
    public static final String NA_SHA_ORDER_INFO = "na_sha_order_info";
    //轻微审校用户类型
    public static final String IS_MAIN_TEACHER ="is_main_teacher";

    public static final String LIGHT_IM_MODE ="light_im_mode";
    public static final String LIGHT_USER_MODE ="light_user_mode";

    public static final String LIGHT_TASK_ID ="light_task_id";
    public static final String LIGHT_ORDER_PUSH_DATA ="light_order_push_data";

    public static final String LIGHT_ORDER_DATA_DETAIL ="light_order_data_detail";

    public static final String SPEAKING_TEST_IS_START = "speaking_test_is_start";

    //中级口语预约：lanId语言 busType专项 isFirstTest剩余次数
    //  hasPassedVoice当前考试是否为语音题
    public static final String EVALUATION_LANGUAGE = "lanId";
    public static final String EVALUATION_BUS_TYPE = "busType";
    public static final String EVALUATION_RESIDUE_DEGREE = "isFirstTest";
    public static final String EVALUATION_HAS_PRO_TEST = "hasPassedVoice";
    /**
     * These two go back to lowercase snake_case text, unlike the camelCase keys just above.
     */
    public static final String EVALUATION_IS_TEACHER = "evaluation_is_teacher";
    public static final String EVALUATION_TEST_ID = "evaluation_test_id";

}
