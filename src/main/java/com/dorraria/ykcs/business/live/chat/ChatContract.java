/*
 * Contracts between the chat pane and its presenter: the view shows messages, toasts and the input
 * bar, while the presenter pages chat history, sends text or custom JSON, and opens surveys.
 */
package com.dorraria.ykcs.business.live.chat;

import com.dorraria.ykcs.business.live.util.emoji.InputUser;
import com.pelvador.business.ChatServer;
import com.pelvador.business.data.UserInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * The chat (and question) pane of a live class and the presenter that feeds it.
 */
public class ChatContract {

    public interface ChatView {
        void setPresenter(ChatPresenter presenter);

        void notifyDataChanged(ChatServer.ChatInfo info);

        /**
         * Hands over a page of history; with isRefresh true the presenter has already cleared the
         * pane, so the list replaces what was shown rather than extending it.
         */
        void notifyDataChanged(int type, List<ChatServer.ChatInfo> data, boolean isRefresh);

        void showToast(String msg);

        void clearChatData();

        void performSend(String text, int type);
    }

    public interface ChatPresenter {
        void onFreshData();

        void onloadData();

        void sendChat(String text);

        void sendCustom(JSONObject custom);

        void onLoginReturn();

        void showChatView(boolean isForbid, InputUser user, int limitNo);

        void showSurvey(String surveyId);

        UserInfo getPelvadorUserInfo();
    }
}
