/*
 * Relative endpoint paths for the server API. HttpClicent.post puts HOST in front of any url that
 * does not contain "http", so these paths are joined to HOST when each request is sent.
 */
package com.brarilin.iol.constant;

/**
 * http的url地址
 */

public class IMUrlConstant {

    /**
     * 这里设置服务器地址 String
     */
    public static String HOST = "";
    /**
     * Unlike the other paths this one is not final, so it can be reassigned at runtime; post uses
     * whatever value it holds at call time.
     */
    public static String HTTPURL_HANGCALL = "conversation/finish";

    public static final String HTTPURL_CONVERSATION_INIT = "twilio/getTwilioToken";


    public static final String HTTPURL_CHECK_SENSITIVE_WORDS="sensitivewords/checkSensitiveWords";

    public static final String HTTPURL_QUERY_HAS_ORDER="hardwear/checkTransnlatorHasBoxOrder";//查询是否存在订单

    public static final String HTTPURL_START_ORDER="conversation/start";//网络电话拨打接口

    public static final String HTTPURL_SWITCHCALLMODE="conversation/switchCallMode";

    public static final String HTTPURL_CHECK_TRANSLATE_AUTH="conversation/checkTranslateAuth";

    public static final String HTTPURL_ORDER_TAGS="conversation/setScope";//网络电话获取标签接口

    public static final String HTTPURL_ROB_ORDER="conversation/receive";//译员抢单，非码商

    public static final String HTTPURL_TRANSLATE_AUTH_RESULT="conversation/updateAuthResultByAuthId";//翻译认证（bot)结果通知服务器。

    public static final String HTTPURL_LIGHTORDER_ACCEPTORREFUSE="lightorder/acceptOrRefuse";//接单拒单接口

    public static final String HTTPURL_LIGHTORDER_FINISHORDER="lightorder/finishOrder";//完成订单接口

    public static final String HTTPURL_LIGHTORDER_ADDORDERREPLY="lightorder/addOrderReply";//订单回应接口

    /**
     * Shares its inline note with HTTPURL_QUERY_HAS_ORDER but points to the separate lightorder
     * endpoint.
     */
    public static final String HTTPURL_LIGHTORDER_GETUNDONEORDER="lightorder/getUndoneOrder";//查询是否存在订单
}
