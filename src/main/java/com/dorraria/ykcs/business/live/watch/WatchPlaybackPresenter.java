package com.dorraria.ykcs.business.live.watch;

import android.content.Context;
import android.widget.SeekBar;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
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
 * Presenter of a class replay (video, or audio with the document pane as player): loads the class
 * from the backend into the panes, has the live SDK play the recording and feed the comments, and
 * passes what the SDK reports to the screen.
 */
public class WatchPlaybackPresenter implements WatchContract.PlaybackPresenter, ChatContract.ChatPresenter {

    private final WatchContract.PlaybackView playbackView;
    private final WatchContract.DocumentView documentView;
    private final ChatContract.ChatView chatView;
    private final WatchContract.WatchView watchView;
    private final WatchContract.DetailView detailView;
    private final Param param;
    private final LiveDetailModel liveDetailModel = new LiveDetailModel();

    private boolean isPlaying;
    private boolean started;
    private int chatPage = 1;

    public WatchPlaybackPresenter(Context context, WatchContract.PlaybackView playbackView,
                                  WatchContract.DocumentView documentView, ChatContract.ChatView chatView,
                                  WatchContract.WatchView watchView, WatchContract.DetailView detailView, Param param) {
        this.playbackView = playbackView;
        this.documentView = documentView;
        this.chatView = chatView;
        this.watchView = watchView;
        this.detailView = detailView;
        this.param = param;
        watchView.setPresenter(this);
        if (playbackView != null) {
            playbackView.setPresenter(this);
        }
        documentView.setPresenter(this);
        chatView.setPresenter(this);
        detailView.setPresenter(this);
    }

    @Override
    public Param getParam() {
        return param;
    }

    /** Called by the player pane once its views are up; only the first call loads. */
    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        liveDetailModel.getLiveDetail(param, new HttpResponseSubscriber<LiveDetailsBean>() {
            @Override
            public void onSuccess(LiveDetailsBean bean) {
                if (playbackView != null) {
                    playbackView.setLiveDetails(bean);
                }
                documentView.setLiveDetails(bean);
                detailView.setLiveDetails(bean);
            }
        });
        liveDetailModel.getAddLiveStatus(param, "2");
        play();
        onFreshData();
    }

    private void play() {
        showProgressbar(true);
        PelvadorSDK.watch(param.watchId, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                isPlaying = true;
                showProgressbar(false);
                setPlayIcon(false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isPlaying = false;
                showProgressbar(false);
                setPlayIcon(true);
                watchView.showToast(errorCode);
            }
        });
    }

    private void showProgressbar(boolean isShow) {
        if (playbackView != null) {
            playbackView.showProgressbar(isShow);
        }
        documentView.showProgressbar(isShow);
    }

    private void setPlayIcon(boolean isStop) {
        if (playbackView != null) {
            playbackView.setPlayIcon(isStop);
        }
        documentView.setPlayIcon(isStop);
    }

    @Override
    public void onPlayClick() {
        if (isPlaying) {
            PelvadorSDK.stopWatch();
            isPlaying = false;
            setPlayIcon(true);
        } else {
            play();
        }
    }

    /** While the user drags, the time labels follow the thumb. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            String current = DateUtil.formatSecond(progress);
            String end = DateUtil.formatSecond(seekBar.getMax());
            if (playbackView != null) {
                playbackView.setProgressLabel(current, end);
            }
            documentView.setProgressLabel(current, end);
        }
    }

    /** Letting go of the thumb puts both players' bars at that point. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playbackView != null) {
            playbackView.setSeekbarCurrentPosition(seekBar.getProgress());
        }
        documentView.setSeekbarCurrentPosition(seekBar.getProgress());
    }

    @Override
    public void changeScreenOri() {
        watchView.changeOrientation();
    }

    @Override
    public void onFragmentDestory() {
        PelvadorSDK.stopWatch();
        isPlaying = false;
    }

    @Override
    public void onRaiseHand() {
        PelvadorSDK.raiseHand(param.watchId, new Failure());
    }

    @Override
    public void signIn(String signInId) {
        PelvadorSDK.signIn(param.watchId, signInId, new Failure() {
            @Override
            public void onSuccess() {
                watchView.dismissSignIn();
            }
        });
    }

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
    private class Failure implements PelvadorSDK.RequestCallback {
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
        PelvadorSDK.sendChat(param.watchId, text, new ChatFailure());
    }

    @Override
    public void sendCustom(JSONObject custom) {
        PelvadorSDK.sendCustom(param.watchId, custom.toString(), new ChatFailure());
    }

    private class ChatFailure implements PelvadorSDK.RequestCallback {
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
