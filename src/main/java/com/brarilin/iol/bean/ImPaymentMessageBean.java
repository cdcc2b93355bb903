/*
 * Describes one billable IM message: the original content or id, voice duration, text/voice type,
 * translated text and order details, all held as strings whose codes are listed in the field
 * comments. Three constructors cover the full, translation-only and minimal cases. Any field a
 * constructor does not take stays null, and countType is set only through its setter.
 */
package com.brarilin.iol.bean;

public class ImPaymentMessageBean {
    private String countType; //计数方式，1-按语音段落计数，0-按语音时长计数
    private String srcMessageContent; //原始消息id 或 原文
    private String srcVoiceTime; //语音消息时长
    /**
     * The coding runs opposite to what one might expect: 1 means text and 0 means voice. countType
     * likewise uses 1 for paragraph counting and 0 for duration counting.
     */
    private String paymentMessageType; //消息类型   1-文本/消息id   0-语音消息/消息id
    private String translateContent; //翻译后文字内容
    private String translateVoiceTime; //目前恒为0
    private String orderType; //订单类型  0-要求字数 1-要求时长 2-要求字数 - 含时长保护 3-要求时长 - 含字数保护等
    /**
     * Its meaning follows orderType: a character count for word-based orders and a duration for
     * time-based ones.
     */
    private String lensCount;  //字数或者时长
    private String orginMessageId;  //原始消息id

    /**
     * Full form: sets every field except countType.
     */
    public ImPaymentMessageBean(String srcMessageContent, String srcVoiceTime, String paymentMessageType, String translateContent,
                                String translateVoiceTime, String orderType, String lensCount, String orginMessageId) {
        this.srcMessageContent = srcMessageContent;
        this.srcVoiceTime = srcVoiceTime;
        this.paymentMessageType = paymentMessageType;
        this.translateContent = translateContent;
        this.translateVoiceTime = translateVoiceTime;
        this.orderType = orderType;
        this.lensCount = lensCount;
        this.orginMessageId = orginMessageId;
    }

    /**
     * Leaves srcVoiceTime, orderType, lensCount, orginMessageId and countType null.
     */
    public ImPaymentMessageBean(String srcMessageContent, String paymentMessageType, String translateContent, String translateVoiceTime) {
        this.srcMessageContent = srcMessageContent;
        this.paymentMessageType = paymentMessageType;
        this.translateContent = translateContent;
        this.translateVoiceTime = translateVoiceTime;
    }

    /**
     * Minimal form: translateVoiceTime is also left null, so callers that need its usual value of
     * 0 must call setTranslateVoiceTime.
     */
    public ImPaymentMessageBean(String srcMessageContent, String paymentMessageType, String translateContent) {
        this.srcMessageContent = srcMessageContent;
        this.paymentMessageType = paymentMessageType;
        this.translateContent = translateContent;
    }

    public String getCountType() {
        return countType;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public String getSrcMessageContent() {
        return srcMessageContent;
    }

    public void setSrcMessageContent(String srcMessageContent) {
        this.srcMessageContent = srcMessageContent;
    }

    public String getSrcVoiceTime() {
        return srcVoiceTime;
    }

    public void setSrcVoiceTime(String srcVoiceTime) {
        this.srcVoiceTime = srcVoiceTime;
    }

    public String getPaymentMessageType() {
        return paymentMessageType;
    }

    public void setPaymentMessageType(String paymentMessageType) {
        this.paymentMessageType = paymentMessageType;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getTranslateVoiceTime() {
        return translateVoiceTime;
    }

    public void setTranslateVoiceTime(String translateVoiceTime) {
        this.translateVoiceTime = translateVoiceTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getLensCount() {
        return lensCount;
    }

    public void setLensCount(String lensCount) {
        this.lensCount = lensCount;
    }

    public String getOrginMessageId() {
        return orginMessageId;
    }

    public void setOrginMessageId(String orginMessageId) {
        this.orginMessageId = orginMessageId;
    }
}
