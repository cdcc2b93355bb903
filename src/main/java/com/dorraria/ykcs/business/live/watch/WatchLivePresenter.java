package com.dorraria.ykcs.business.live.watch;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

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
 * Presenter of a class on air (video or audio): loads the class from the backend into the panes,
 * has the live SDK play the room and feed the chat, and passes what the SDK reports to the screen.
 */
public class WatchLivePresenter implements WatchContract.LivePresenter, ChatContract.ChatPresenter {

    /** Seconds a raised hand stays up. */
    private static final int HAND_SECONDS = 30;

    private final WatchContract.LiveView liveView;
    private final WatchContract.DocumentView documentView;
    private final ChatContract.ChatView chatView;
    private final ChatContract.ChatView questionView;
    private final WatchContract.WatchView watchView;
    private final WatchContract.DetailView detailView;
    private final Param param;
    private final LiveDetailModel liveDetailModel = new LiveDetailModel();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean isWatching;
    private long watchStart;
    private int chatPage = 1;
    private CountDownTimer handTimer;

    private final Runnable chronograph = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - watchStart;
            if (liveView != null) {
                liveView.setChronographTime(millis);
            }
            documentView.setChronographTime(millis);
            handler.postDelayed(this, 1000);
        }
    };

    public WatchLivePresenter(Context context, WatchContract.LiveView liveView, WatchContract.DocumentView documentView,
                              ChatContract.ChatView chatView, ChatContract.ChatView questionView,
                              WatchContract.WatchView watchView, WatchContract.DetailView detailView, Param param) {
        this.liveView = liveView;
        this.documentView = documentView;
        this.chatView = chatView;
        this.questionView = questionView;
        this.watchView = watchView;
        this.detailView = detailView;
        this.param = param;
        watchView.setPresenter(this);
        if (liveView != null) {
            liveView.setPresenter(this);
        }
        documentView.setPresenter(this);
        chatView.setPresenter(this);
        if (questionView != null) {
            questionView.setPresenter(this);
        }
        detailView.setPresenter(this);
    }

    @Override
    public Param getParam() {
        return param;
    }

    /** Called by the video pane once its views are up. */
    @Override
    public void start() {
        liveDetailModel.getLiveDetail(param, new HttpResponseSubscriber<LiveDetailsBean>() {
            @Override
            public void onSuccess(LiveDetailsBean bean) {
                if (liveView != null) {
                    liveView.setLiveDetails(bean);
                }
                documentView.setLiveDetails(bean);
                detailView.setLiveDetails(bean);
            }
        });
        liveDetailModel.getAddLiveStatus(param, "1");
        startWatch();
        onFreshData();
    }

    private void startWatch() {
        if (liveView != null) {
            liveView.showLoading(true);
        }
        PelvadorSDK.watch(param.watchId, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                isWatching = true;
                if (liveView != null) {
                    liveView.showLoading(false);
                    liveView.setPlayPicture(true);
                }
                watchStart = System.currentTimeMillis();
                handler.removeCallbacks(chronograph);
                handler.post(chronograph);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isWatching = false;
                if (liveView != null) {
                    liveView.showLoading(false);
                    liveView.setPlayPicture(false);
                }
                watchView.showToast(errorCode);
            }
        });
    }

    private void stopWatch() {
        PelvadorSDK.stopWatch();
        isWatching = false;
        handler.removeCallbacks(chronograph);
        if (liveView != null) {
            liveView.setPlayPicture(false);
        }
    }

    @Override
    public void onWatchBtnClick() {
        if (isWatching) {
            stopWatch();
        } else {
            startWatch();
        }
    }

    @Override
    public void changeOriention() {
        watchView.changeOrientation();
    }

    @Override
    public void onDestory() {
        stopWatch();
        if (handTimer != null) {
            handTimer.cancel();
        }
    }

    @Override
    public void onRaiseHand() {
        PelvadorSDK.raiseHand(param.watchId, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                if (handTimer != null) {
                    handTimer.cancel();
                }
                handTimer = new CountDownTimer(HAND_SECONDS * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        watchView.refreshHand((int) (millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        watchView.refreshHand(0);
                    }
                }.start();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                watchView.showToast(errorMsg);
            }
        });
    }

    @Override
    public void signIn(String signInId) {
        PelvadorSDK.signIn(param.watchId, signInId, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                watchView.dismissSignIn();
                watchView.showToast("签到成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                watchView.showToast(errorMsg);
            }
        });
    }

    @Override
    public void submitSurvey(Survey survey, String result) {
        PelvadorSDK.submitSurvey(survey, result, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                watchView.dismissSurvey();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                watchView.showToast(errorMsg);
            }
        });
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
