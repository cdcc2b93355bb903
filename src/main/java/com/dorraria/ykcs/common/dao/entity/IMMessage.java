package com.dorraria.ykcs.common.dao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * One chat message kept in the local database (table IMMESSAGE, see IMMessageDao), keyed by the
 * message ID the IM server or the sender gave it.
 */
@Entity
public class IMMessage {
    @Id
    private String messageID;
    @Property(nameInDb = "CHATID")
    private String chatId;
    @Property(nameInDb = "CREATTIME")
    private long creatTime;
    @Property(nameInDb = "MESSAGETYPE")
    private int messageType;
    @Property(nameInDb = "MSGDIRICT")
    private int msgDirict;
    @Property(nameInDb = "MESSAGECONTENT")
    private String messageContent;
    @Property(nameInDb = "FROMID")
    private String fromId;
    @Property(nameInDb = "TOID")
    private String toId;
    @Property(nameInDb = "SENDSTATE")
    private int sendState;
    @Property(nameInDb = "SENSITIVEWORD")
    private String sensitiveWord;
    private int messageSendPercent;
    private int playVoiceState;
    private boolean hasTranslate;
    private boolean hasSendTranslate;
    private String translatorContent;
    private String lensCount;
    private String authId;
    private int canTranslate;
    private int isAuthed;

    @Generated
    public IMMessage(String messageID, String chatId, long creatTime, int messageType, int msgDirict, String messageContent, String fromId, String toId, int sendState, String sensitiveWord, int messageSendPercent, int playVoiceState, boolean hasTranslate, boolean hasSendTranslate, String translatorContent, String lensCount, String authId, int canTranslate, int isAuthed) {
        this.messageID = messageID;
        this.chatId = chatId;
        this.creatTime = creatTime;
        this.messageType = messageType;
        this.msgDirict = msgDirict;
        this.messageContent = messageContent;
        this.fromId = fromId;
        this.toId = toId;
        this.sendState = sendState;
        this.sensitiveWord = sensitiveWord;
        this.messageSendPercent = messageSendPercent;
        this.playVoiceState = playVoiceState;
        this.hasTranslate = hasTranslate;
        this.hasSendTranslate = hasSendTranslate;
        this.translatorContent = translatorContent;
        this.lensCount = lensCount;
        this.authId = authId;
        this.canTranslate = canTranslate;
        this.isAuthed = isAuthed;
    }

    @Generated
    public IMMessage() {
    }

    public String getMessageID() {
        return this.messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getChatId() {
        return this.chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getCreatTime() {
        return this.creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMsgDirict() {
        return this.msgDirict;
    }

    public void setMsgDirict(int msgDirict) {
        this.msgDirict = msgDirict;
    }

    public String getMessageContent() {
        return this.messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getFromId() {
        return this.fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return this.toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getSendState() {
        return this.sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getSensitiveWord() {
        return this.sensitiveWord;
    }

    public void setSensitiveWord(String sensitiveWord) {
        this.sensitiveWord = sensitiveWord;
    }

    public int getMessageSendPercent() {
        return this.messageSendPercent;
    }

    public void setMessageSendPercent(int messageSendPercent) {
        this.messageSendPercent = messageSendPercent;
    }

    public int getPlayVoiceState() {
        return this.playVoiceState;
    }

    public void setPlayVoiceState(int playVoiceState) {
        this.playVoiceState = playVoiceState;
    }

    public boolean getHasTranslate() {
        return this.hasTranslate;
    }

    public void setHasTranslate(boolean hasTranslate) {
        this.hasTranslate = hasTranslate;
    }

    public boolean getHasSendTranslate() {
        return this.hasSendTranslate;
    }

    public void setHasSendTranslate(boolean hasSendTranslate) {
        this.hasSendTranslate = hasSendTranslate;
    }

    public String getTranslatorContent() {
        return this.translatorContent;
    }

    public void setTranslatorContent(String translatorContent) {
        this.translatorContent = translatorContent;
    }

    public String getLensCount() {
        return this.lensCount;
    }

    public void setLensCount(String lensCount) {
        this.lensCount = lensCount;
    }

    public String getAuthId() {
        return this.authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public int getCanTranslate() {
        return this.canTranslate;
    }

    public void setCanTranslate(int canTranslate) {
        this.canTranslate = canTranslate;
    }

    public int getIsAuthed() {
        return this.isAuthed;
    }

    public void setIsAuthed(int isAuthed) {
        this.isAuthed = isAuthed;
    }
}
