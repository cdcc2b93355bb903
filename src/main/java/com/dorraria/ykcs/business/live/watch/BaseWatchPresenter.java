package com.dorraria.ykcs.business.live.watch;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.live.Param;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.live.chat.ChatContract;
import com.dorraria.ykcs.business.live.util.emoji.InputUser;
import com.pelvador.business.ChatServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.Survey;
import com.pelvador.business.data.UserInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * What the presenters of a class on air and of a replay share: the class from the backend into the
 * panes, the chat history and messages through the live SDK, surveys, and the screen's input bar.
 */
abstract class BaseWatchPresenter implements WatchContract.WatchPresenter, ChatContract.ChatPresenter {

    protected final WatchContract.DocumentView documentView;
    protected final ChatContract.ChatView chatView;
    protected final WatchContract.WatchView watchView;
    protected final WatchContract.DetailView detailView;
    protected final Param param;
    protected final LiveDetailModel liveDetailModel = new LiveDetailModel();

    private int chatPage = 1;

    BaseWatchPresenter(WatchContract.DocumentView documentView, ChatContract.ChatView chatView,
                       WatchContract.WatchView watchView, WatchContract.DetailView detailView, Param param) {
        this.documentView = documentView;
        this.chatView = chatView;
        this.watchView = watchView;
        this.detailView = detailView;
        this.param = param;
    }

    @Override
    public Param getParam() {
        return param;
    }

    /**
     * Loads the class from the backend into the screen's video pane (where it has one), the
     * document pane and the details, and counts this viewer under the given status.
     */
    protected void loadDetails(String status) {
        liveDetailModel.getLiveDetail(param, new HttpResponseSubscriber<LiveDetailsBean>() {
            @Override
            public void onSuccess(LiveDetailsBean bean) {
                setVideoDetails(bean);
                documentView.setLiveDetails(bean);
                detailView.setLiveDetails(bean);
            }
        });
        liveDetailModel.getAddLiveStatus(param, status);
    }

    /** Hands the loaded class to the screen's own video pane, if it has one. */
    protected abstract void setVideoDetails(LiveDetailsBean bean);

    @Override
    public void submitSurvey(Survey survey, String result) {
        PelvadorSDK.submitSurvey(survey, result, new Failure() {
            @Override
            public void onSuccess() {
                watchView.dismissSurvey();
            }
        });
    }

    /** What the SDK refuses is shown on the screen. */
    protected class Failure implements PelvadorSDK.RequestCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            watchView.showToast(errorMsg);
        }
    }

    @Override
    public void onFreshData() {
        chatPage = 1;
        PelvadorSDK.acquireChatRecord(param.watchId, chatPage, new ChatRecord(true));
    }

    @Override
    public void onloadData() {
        PelvadorSDK.acquireChatRecord(param.watchId, chatPage + 1, new ChatRecord(false));
    }

    /** Hands a page of chat history to the chat pane; a refresh replaces what it shows. */
    private class ChatRecord implements PelvadorSDK.ChatRecordCallback {
        private final boolean isRefresh;

        ChatRecord(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onDataLoaded(List<ChatServer.ChatInfo> list) {
            if (!isRefresh && !list.isEmpty()) {
                chatPage++;
            }
            if (isRefresh) {
                chatView.clearChatData();
            }
            chatView.notifyDataChanged(1, list, isRefresh);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            chatView.showToast(errorMsg);
        }
    }

    @Override
    public void sendChat(String text) {
        PelvadorSDK.sendChat(param.watchId, text, new ChatSent());
    }

    @Override
    public void sendCustom(JSONObject custom) {
        PelvadorSDK.sendCustom(param.watchId, custom.toString(), new ChatSent());
    }

    /** A message sent comes back through the chat channel; a failure is shown in the chat pane. */
    private class ChatSent implements PelvadorSDK.RequestCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            chatView.showToast(errorMsg);
        }
    }

    @Override
    public void onLoginReturn() {
        onFreshData();
    }

    @Override
    public void showChatView(boolean isForbid, InputUser user, int limitNo) {
        watchView.showChatView(isForbid, user, limitNo);
    }

    @Override
    public void showSurvey(String surveyId) {
        PelvadorSDK.getSurveyInfo(surveyId, new PelvadorSDK.SurveyCallback() {
            @Override
            public void onSuccess(Survey survey) {
                watchView.showSurvey(survey);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                watchView.showToast(errorMsg);
            }
        });
    }

    @Override
    public UserInfo getPelvadorUserInfo() {
        return PelvadorSDK.getUserInfo();
    }
}
