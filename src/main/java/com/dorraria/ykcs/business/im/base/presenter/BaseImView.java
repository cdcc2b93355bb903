/*
 * Contract for driving the chat input area: toggling the emoji and option panels, switching
 * between text and voice input, enabling the send controls and reading the typed text.
 */
package com.dorraria.ykcs.business.im.base.presenter;

public interface BaseImView {

    /**
     * Values for the type argument of changeIntputTextOrVoice.
     */
    int TEXT = 0;
    int VOICE = 1;

    void openOrCloseEmojiSelect();

    void openOrCloseMultSelect();

    void closeSelectMore();

    void changeIntputTextOrVoice(int type);

    void setSendTextEnable(boolean isEnable);

    void setSendMessageEnable(boolean isEnable);

    void setSendVoiceEnable(boolean isEnable);

    void setSendMultEnable(boolean isEnable);

    void setQualyReplyEnable(boolean isEnable);

    String getSendTextContent();
}
