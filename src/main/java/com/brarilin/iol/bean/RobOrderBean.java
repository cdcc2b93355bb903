package com.brarilin.iol.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order taken by this translator (data of conversation/receive and of the Ali order calls); handed to the
 * chat screens in a Bundle, so it and its parts are Serializable.
 */
public class RobOrderBean implements Serializable {
    private String flowId; // flow id
    private String orderId; // Ali order id
    private String receiveType; // "order" = Ali order
    private String linkType; // phoneLine / quanShiPhoneLine = telephone order
    private String conversationMode; // VoiceChat = voice call
    private String version; // caller SDK version, e.g. "1.2.3"
    private int hasLeaveMsg; // 1 = has leave messages
    private String callerId; // caller user id
    private String clientUserId; // Ali order user id
    private String sourceLanguageId;
    private String targetLanguageId;
    private String serviceType; // "Specifies" = translator chosen by the caller
    private String extraParams; // caller info JSON (business.im.bean.UserInfoBean)
    private String appName;
    private int canVoiceSend; // 1 = voice messages allowed
    private int checkBalance; // 1 = check balance
    private int checkSayHi; // 1 = send greeting
    private String duration; // call duration (s)
    private String agoraAPPKey;
    private String agoraJoinChannelByKey;
    private String twilioPhone;
    private String status; // Received = taken, not started; Start = translating
    private long acceptTime; // ms
    private long currentTime; // server time, ms
    private String resultType; // reply type text/pic/voice
    private String orderSource;
    private String desc;
    private String contentType; // main content type text/pic/voice
    private AliContentBean content;
    private ArrayList<ReplyBean> replyList; // replies already sent

    public String getFlowId() {
        return flowId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getConversationMode() {
        return conversationMode;
    }

    public String getVersion() {
        return version;
    }

    public int getHasLeaveMsg() {
        return hasLeaveMsg;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getClientUserId() {
        return clientUserId;
    }

    public String getSourceLanguageId() {
        return sourceLanguageId;
    }

    public String getTargetLanguageId() {
        return targetLanguageId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getAppName() {
        return appName;
    }

    public int getCanVoiceSend() {
        return canVoiceSend;
    }

    public int getCheckBalance() {
        return checkBalance;
    }

    public int getCheckSayHi() {
        return checkSayHi;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAgoraAPPKey() {
        return agoraAPPKey;
    }

    public String getAgoraJoinChannelByKey() {
        return agoraJoinChannelByKey;
    }

    public String getTwilioPhone() {
        return twilioPhone;
    }

    public String getStatus() {
        return status;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getResultType() {
        return resultType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getDesc() {
        return desc;
    }

    public String getContentType() {
        return contentType;
    }

    public AliContentBean getContent() {
        return content;
    }

    public ArrayList<ReplyBean> getReplyList() {
        return replyList;
    }
}
