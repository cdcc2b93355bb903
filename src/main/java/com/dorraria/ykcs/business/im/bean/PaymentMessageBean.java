/*
 * Carries the data of one paid translation message: the source content and its type, the
 * translated content, voice lengths as text, an order type, a lens count and the ID of another
 * message. Three constructors fill different subsets of these strings. No constructor sets the two
 * local-content fields, so they stay null until their setters run. Every field is a String,
 * including the voice times and the count, and nothing here parses or checks them.
 */
package com.dorraria.ykcs.business.im.bean;

public class PaymentMessageBean {

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Fills every field except srcVoiceTime and the two local-content fields, which stay null.
     */
    public PaymentMessageBean(String srcMessageContent, String paymentMessageType, String translateContent, String translateVoiceTime, String orderType, String lensCount, String orginMessageId) {
        this.srcMessageContent = srcMessageContent;
        this.paymentMessageType = paymentMessageType;
        this.translateContent = translateContent;
        this.translateVoiceTime = translateVoiceTime;
        this.orderType = orderType;
        this.lensCount = lensCount;
        this.orginMessageId = orginMessageId;
    }

    /**
     * Like the seven-argument constructor, but translateVoiceTime is also left null, so neither
     * voice time is set.
     */
    public PaymentMessageBean(String srcMessageContent, String paymentMessageType, String translateContent, String orderType, String lensCount, String orginMessageId) {
        this.srcMessageContent = srcMessageContent;
        this.paymentMessageType = paymentMessageType;
        this.translateContent = translateContent;
        this.orderType = orderType;
        this.lensCount = lensCount;
        this.orginMessageId = orginMessageId;
    }

    /**
     * Sets both voice times; only srcMessageLocalContent and translateLocalContent are left null.
     */
    public PaymentMessageBean(String srcMessageContent, String srcVoiceTime, String paymentMessageType, String translateContent, String translateVoiceTime, String orderType, String lensCount, String orginMessageId) {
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
     * Null unless setSrcMessageLocalContent has been called, since no constructor assigns it.
     */
    public String getSrcMessageLocalContent() {
        return srcMessageLocalContent;
    }

    public void setSrcMessageLocalContent(String srcMessageLocalContent) {
        this.srcMessageLocalContent = srcMessageLocalContent;
    }

    /**
     * Same rule as the source local content: only its setter fills it.
     */
    public String getTranslateLocalContent() {
        return translateLocalContent;
    }

    public void setTranslateLocalContent(String translateLocalContent) {
        this.translateLocalContent = translateLocalContent;
    }

    /**
     * Order type as raw text, set by any of the constructors or by setOrderType.
     */
    private String orderType;

    //源文文字内容
    private String srcMessageContent;
    //源文本地内容
    private String srcMessageLocalContent;

    //原文语音秒数文字内容
    private String srcVoiceTime;
    //原文消息类型
    private String paymentMessageType;
    //译文文字内容（含图片和语音的文字内容）
    private String translateContent;
    //译文文字内容（含图片的本地路径和语音的本地路径）
    private String translateLocalContent;
    //译文语音秒数文字内容
    private String translateVoiceTime;

    /**
     * Count kept as text, so callers must parse it themselves; nothing stops a non-numeric value.
     */
    private String lensCount;
    /**
     * Message ID given by the caller; nothing here checks that it refers to an existing message.
     */
    private String orginMessageId;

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
