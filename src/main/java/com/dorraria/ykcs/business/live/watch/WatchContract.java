/*
 * Contracts for the live class screen: the screen view and its presenter, plus the detail,
 * document, on-air video and replay video panes. The shared presenter loads class details into the
 * detail and document panes and forwards input bar and survey requests to WatchView. The on-air
 * and replay presenters add player control on top of WatchPresenter.
 */
package com.dorraria.ykcs.business.live.watch;

import android.app.Activity;
import android.widget.SeekBar;

import com.dorraria.ykcs.business.live.BasePresenter;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.live.util.emoji.InputUser;
import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.data.Survey;

import java.util.List;

/**
 * The panes of a live class screen (video, document, details, the screen itself) and the
 * presenters behind them.
 */
public class WatchContract {

    /** The screen: input bar, notice, hand raising, sign-in, survey, dialogs. */
    public interface WatchView {
        void setPresenter(WatchPresenter presenter);

        /**
         * Opens the input bar, muted when isForbid, addressed to inputUser if set, and capped at
         * limitNo characters.
         */
        void showChatView(boolean isForbid, InputUser inputUser, int limitNo);

        int changeOrientation();

        void showToast(String msg);

        void showToast(int code);

        void refreshHand(int count);

        void showSurvey(Survey survey);

        void dismissSurvey();

        void showNotice(String content);

        void dismissNotice();

        void showLottery(MessageServer.MsgInfo info);

        void showSignIn(String signInId, int timesSecond);

        void dismissSignIn();

        void enterInteractive();

        Activity getActivity();
    }

    public interface WatchPresenter extends BasePresenter {
        void onRaiseHand();

        void signIn(String signInId);

        /**
         * BaseWatchPresenter submits through the live SDK, closes the survey on success and toasts
         * the SDK's error message otherwise.
         */
        void submitSurvey(Survey survey, String result);
    }

    /** The pane of class details. */
    public interface DetailView {
        void setPresenter(BasePresenter presenter);

        void setLiveDetails(LiveDetailsBean bean);
    }

    /** The document pane: slides, whiteboard and (for replays and audio) the play controls. */
    public interface DocumentView {
        /**
         * Detail and document panes take the base presenter, so both the on-air and the replay
         * presenters can drive them.
         */
        void setPresenter(BasePresenter presenter);

        void setLiveDetails(LiveDetailsBean bean);

        void paintBoard(MessageServer.MsgInfo info);

        /**
         * The list forms take a batch of messages under one key, beside the single-message forms.
         */
        void paintBoard(String key, List<MessageServer.MsgInfo> list);

        void paintPPT(MessageServer.MsgInfo info);

        void paintPPT(String key, List<MessageServer.MsgInfo> list);

        void setPlayIcon(boolean isStop);

        void setProgressLabel(String current, String end);

        void setSeekbarMax(int max);

        void setSeekbarCurrentPosition(int current);

        void showProgressbar(boolean isShow);

        void setPeopleNumber(ChatServer.ChatInfo info);

        void setChronographTime(long millisecond);
    }

    /** The video pane of a class on air. */
    public interface LiveView {
        void setPresenter(LivePresenter presenter);

        void setLiveDetails(LiveDetailsBean bean);

        void setPlayPicture(boolean isPlaying);

        void showLoading(boolean isShow);

        void setChronographTime(long millisecond);
    }

    public interface LivePresenter extends WatchPresenter {
        void start();

        void onWatchBtnClick();

        void changeOriention();

        void onDestory();
    }

    /** The video pane of a replay. */
    public interface PlaybackView {
        void setPresenter(PlaybackPresenter presenter);

        void setLiveDetails(LiveDetailsBean bean);

        void setPlayIcon(boolean isStop);

        void setProgressLabel(String current, String end);

        void setSeekbarMax(int max);

        void setSeekbarCurrentPosition(int current);

        void showProgressbar(boolean isShow);
    }

    public interface PlaybackPresenter extends WatchPresenter {
        void start();

        void onPlayClick();

        /**
         * Matches the SeekBar.OnSeekBarChangeListener callbacks, so a replay pane can forward its
         * seek bar events unchanged.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(SeekBar seekBar);

        void changeScreenOri();

        void onFragmentDestory();
    }
}
