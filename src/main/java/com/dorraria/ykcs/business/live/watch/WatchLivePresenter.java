/*
 * Drives a live class. start loads the details, asks PelvadorSDK to watch param.watchId and
 * refreshes data, and the SDK callbacks update the optional video pane and the other views passed
 * to the constructor. Playback state lives in isWatching, which onWatchBtnClick toggles. While
 * watching, a main-thread Handler reruns chronograph once a second to push the elapsed time to
 * both the video pane and the document pane. onDestory sets destroyed so that a late watch success
 * is ignored, stops the SDK and cancels the raised-hand countdown.
 */
package com.dorraria.ykcs.business.live.watch;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.dorraria.ykcs.business.live.Param;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.live.chat.ChatContract;
import com.pelvador.business.PelvadorSDK;

/**
 * Presenter of a class on air (video or audio): loads the class from the backend into the panes,
 * has the live SDK play the room and feed the chat, and passes what the SDK reports to the screen.
 */
public class WatchLivePresenter extends BaseWatchPresenter implements WatchContract.LivePresenter {

    /** Seconds a raised hand stays up. */
    private static final int HAND_SECONDS = 30;

    /**
     * May be null, as questionView may be, and every use in this class checks for null first.
     */
    private final WatchContract.LiveView liveView;
    private final ChatContract.ChatView questionView;
    /**
     * Bound to the main looper, so chronograph always runs on the UI thread whatever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True only between a watch success and the next stopWatch or watch error.
     */
    private boolean isWatching;
    private boolean destroyed;
    /**
     * Wall-clock time of the last watch success. Each success resets it, so the displayed time
     * starts again from zero after a restart.
     */
    private long watchStart;
    /**
     * The current raised-hand countdown. A new successful raise replaces it, and onDestory cancels
     * it.
     */
    private CountDownTimer handTimer;

    private final Runnable chronograph = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is recomputed from watchStart on every tick, so late runs of the
            // handler do not add up. For example, watchStart 1,000,000 and now 1,005,000 give
            // 5000.
            long millis = System.currentTimeMillis() - watchStart;
            if (liveView != null) {
                liveView.setChronographTime(millis);
            }
            documentView.setChronographTime(millis);
            // The runnable reposts itself every 1000 ms. Only handler.removeCallbacks in stopWatch
            // or in a new success ends the loop.
            handler.postDelayed(this, 1000);
        }
    };

    public WatchLivePresenter(Context context, WatchContract.LiveView liveView, WatchContract.DocumentView documentView,
                              ChatContract.ChatView chatView, ChatContract.ChatView questionView,
                              WatchContract.WatchView watchView, WatchContract.DetailView detailView, Param param) {
        // After the base class takes the shared views and param, this presenter registers itself
        // with each view so that every pane sends its user actions here. The optional liveView and
        // questionView are skipped when null.
        super(documentView, chatView, watchView, detailView, param);
        this.liveView = liveView;
        this.questionView = questionView;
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

    /** Called by the video pane once its views are up. */
    @Override
    public void start() {
        // loadDetails gets "1" here, while the replay presenter passes "2".
        loadDetails("1");
        startWatch();
        onFreshData();
    }

    @Override
    protected void setVideoDetails(LiveDetailsBean bean) {
        if (liveView != null) {
            liveView.setLiveDetails(bean);
        }
    }

    private void startWatch() {
        if (liveView != null) {
            // The spinner stays up until either callback below hides it.
            liveView.showLoading(true);
        }
        PelvadorSDK.watch(param.watchId, new PelvadorSDK.RequestCallback() {
            @Override
            public void onSuccess() {
                // Without this check, a success arriving after onDestory would set isWatching and
                // restart the chronograph on a pane that is gone.
                if (destroyed) {
                    return;
                }
                isWatching = true;
                if (liveView != null) {
                    liveView.showLoading(false);
                    liveView.setPlayPicture(true);
                }
                watchStart = System.currentTimeMillis();
                // Removing first keeps a single loop. A second success without a stop would
                // otherwise post a second copy, and the time would be pushed twice a second.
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
                // The error code itself goes to the watch view, which picks what to show.
                watchView.showToast(errorCode);
            }
        });
    }

    /**
     * Stopping the SDK also halts the chronograph, and the pane switches back to the play icon.
     */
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
        // The flag is set before stopping so that a watch success still pending is dropped.
        destroyed = true;
        stopWatch();
        if (handTimer != null) {
            handTimer.cancel();
        }
    }

    @Override
    public void onRaiseHand() {
        PelvadorSDK.raiseHand(param.watchId, new Failure() {
            @Override
            public void onSuccess() {
                // Cancelling first keeps a repeated raise from leaving two countdowns calling
                // refreshHand.
                if (handTimer != null) {
                    handTimer.cancel();
                }
                // 30 × 1000 = 30000 ms, with a tick every 1000 ms. Each tick passes the whole
                // seconds left, for example 29990 ms gives 29, and onFinish then shows 0.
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
        });
    }

    @Override
    public void signIn(String signInId) {
        PelvadorSDK.signIn(param.watchId, signInId, new Failure() {
            @Override
            public void onSuccess() {
                // On a successful sign-in, the dialog is dismissed before the confirmation toast
                // is shown.
                watchView.dismissSignIn();
                watchView.showToast("签到成功");
            }
        });
    }
}
