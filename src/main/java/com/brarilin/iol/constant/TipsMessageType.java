/*
 * String tags that name kinds of tip and notice messages. A receiver can only tell them apart by
 * the exact string. Three tags end with a colon (secondOrderMsg, stopOrderMsg, microOrderMsg),
 * unlike the rest, so they must be compared with the colon included.
 */
package com.brarilin.iol.constant;

/**
 * 提示消息类型
 */

public class TipsMessageType {
    //用户开始订单
    public static final String userStartTheOrder = "UserStartTheOrder";

    //用户取消订单
    public static final String userCancelTheOrder = "UserCancelTheOrder";

    //用户确认订单
    public static final String userConfirmTheOrder = "UserConfirmTheOrder";

    //知识ku接收到用户订单
    public static final String secondOrderMsg = "secondOrderMsg:";

    //用户正常通话挂断
    public static final String finishabNormalCall = "FinishabNormalCall";

    //用户挂断电话(用于calls界面)
    public static final String iHungUpTheCall = "IHungUpTheCall";

    //用户30s等待时间超时
    public static final String iam30sTimeOut = "Iam30sTimeOut";

    //用户杀死APP
    public static final String ikillTheApp = "IkillTheApp";

    //用户使用语音通话翻译(用于翻译机)
    public static final String userUseVoiceCallingTranslator = "UserUseVoiceCallingTranslator";

    //离开房间
    public static final String userExitAgora = "UserExitAgora";

    //超时等待挂断
    public static final String timeoutStartCancel = "TimeoutStartCancel";

    /**
     * Holds the same string as iHungUpTheCall, so a receiver comparing values cannot tell which of
     * the two constants produced a message.
     */
    public static final String sendIHungUpTheCall = "IHungUpTheCall";

    /**
     * Holds the same string as timeoutStartCancel, so the two are interchangeable once sent.
     */
    public static final String sendTimeoutStartCancel = "TimeoutStartCancel";

    //翻译机挂断电话（翻译机专用）
    public static final String hwHungUpMsg = "HwHungUpMsg";

    //翻译机通话失败（翻译机专用）
    public static final String hwCallFailedlMsg = "HwCallFailedlMsg";

    //系统通知
    public static final String systemMessage = "SystemMessage";

    //门店二次下线
    public static final String stopOrderMsg = "stopOrderMsg:";

    //门店得二次确认挂断
    public static final String microOrderMsg = "microOrderMsg:";

    //门店小程序离线通知
    public static final String microOrderLeaveMsg = "microOrderLeaveMsg";
    /**
     * These two tags have no note; like the others they are matched only by exact string value.
     */
    public static final String iolHeartBreak = "IolHeartBreak";
    public static final String pcOnline = "pcOnline";

    /**
     * 是否支持语音播报
     */
    public static final String isSupportVoice = "isSupportVoice";

    public static final String balanceCheckResult="balanceCheckResult";
}
