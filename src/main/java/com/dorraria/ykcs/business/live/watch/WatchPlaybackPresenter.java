/*
 * Drives a class replay. start runs only once, and it loads the details, asks PelvadorSDK to watch
 * param.watchId and refreshes data. Play state is isPlaying, which the SDK callbacks and
 * onPlayClick change. The helpers showProgressbar and setPlayIcon copy every change into both the
 * optional video pane and the document pane, which acts as the player for audio replays. Seek bar
 * events move the time labels while the user drags and set both bars on release. onFragmentDestory
 * stops the SDK.
 */
package com.dorraria.ykcs.business.live.watch;

import android.content.Context;
import android.widget.SeekBar;

import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.business.live.Param;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.live.chat.ChatContract;
import com.pelvador.business.PelvadorSDK;

/**
 * Presenter of a class replay (video, or audio with the document pane as player): loads the class
 * from the backend into the panes, has the live SDK play the recording and feed the comments, and
 * passes what the SDK reports to the screen.
 */
public class WatchPlaybackPresenter extends BaseWatchPresenter implements WatchContract.PlaybackPresenter {

    /**
     * May be null, for an audio replay. Every use checks it, while documentView is always used.
     */
    private final WatchContract.PlaybackView playbackView;

    private boolean isPlaying;
    /**
     * Makes a second call to start a no-op, so the details are not loaded and playback is not
     * requested twice.
     */
    private boolean started;

    public WatchPlaybackPresenter(Context context, WatchContract.PlaybackView playbackView,
                                  WatchContract.DocumentView documentView, ChatContract.ChatView chatView,
                                  WatchContract.WatchView watchView, WatchContract.DetailView detailView, Param param) {
        super(documentView, chatView, watchView, detailView, param);
        this.playbackView = playbackView;
        watchView.setPresenter(this);
        if (playbackView != null) {
            playbackView.setPresenter(this);
        }
        documentView.setPresenter(this);
        chatView.setPresenter(this);
        detailView.setPresenter(this);
    }

    /** Called by the player pane once its views are up; only the first call loads. */
    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        loadDetails("2");
        play();
        onFreshData();
    }

    @Override
    protected void setVideoDetails(LiveDetailsBean bean) {
        if (playbackView != null) {
            playbackView.setLiveDetails(bean);
        }
    }

    private void play() {
        // The spinner goes up before the request, and both callbacks take it down.
        showProgressbar(true);
        PelvadorSDK.watch(param.watchId, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                isPlaying = true;
                showProgressbar(false);
                // false here means not stopped, so both panes show the pause icon.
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
        // Stopping does not wait for an SDK callback, so the flag and the play icon are set right
        // away.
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
        // Only user drags change the labels, since the setProgress calls from onStopTrackingTouch
        // arrive with fromUser false. For example, progress 75 with max 300 gives formatSecond(75)
        // and formatSecond(300).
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
            // Both bars take the released thumb's progress, so the video pane and the document
            // pane stay on the same point.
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
        // A plain Failure with no success override, so unlike the live class no countdown starts.
        PelvadorSDK.raiseHand(param.watchId, new Failure());
    }

    @Override
    public void signIn(String signInId) {
        PelvadorSDK.signIn(param.watchId, signInId, new Failure() {
            @Override
            public void onSuccess() {
                // Success only dismisses the sign-in, with no toast as in the live presenter.
                watchView.dismissSignIn();
            }
        });
    }
}
