/*
 * Shows the video pane of a live class and passes its controls to a WatchContract.LivePresenter,
 * which must be handed in through setPresenter before the activity is created. Once
 * onActivityCreated calls the presenter's start, the presenter calls back setLiveDetails,
 * setPlayPicture, showLoading and setChronographTime to update the bars. Back, screen casting, VR,
 * scale and danmaku taps are handled here. Play/stop and orientation taps go to the presenter.
 * onPaneDestroyed lets the presenter stop playback and its timers.
 */
package com.dorraria.ykcs.business.live.watch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.live.util.DanmuView;
import com.pelvador.business.widget.ContainerLayout;

/**
 * The video pane of a class on air: the live SDK plays into mContainerLayout; the bars over it
 * hold back, screen casting, VR, danmaku, play/stop, scale, full screen and the host's name.
 */
public class WatchLiveFragment extends BaseVideoFragment implements WatchContract.LiveView {

    @BindView(R.id.rl_container)
    ContainerLayout mContainerLayout;
    @BindView(R.id.sv_danmaku)
    DanmuView svDanmaku;
    @BindView(R.id.iv_dlna)
    ImageView ivDlna;
    @BindView(R.id.fragment_download_speed)
    TextView fragmentDownloadSpeed;
    @BindView(R.id.btn_headtracker)
    ImageView mVrButton;
    @BindView(R.id.btn_danmaku)
    ImageView btn_danmaku;
    @BindView(R.id.btn_change_audio)
    ImageView btnChangePlayStatus;
    @BindView(R.id.btn_change_scaletype)
    ImageView btn_change_scaletype;
    @BindView(R.id.click_rtmp_orientation)
    ImageView clickRtmpOrientation;
    @BindView(R.id.click_rtmp_watch)
    ImageView clickStart;
    @BindView(R.id.radio_btn_default)
    RadioButton radioBtnDefault;
    @BindView(R.id.radio_btn_sd)
    RadioButton radioButtonShowSD;
    @BindView(R.id.radio_btn_hd)
    RadioButton radioButtonShowHD;
    @BindView(R.id.radio_btn_uhd)
    RadioButton radioButtonShowUHD;
    @BindView(R.id.radio_choose)
    RadioGroup radioChoose;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.people_nb)
    TextView peopleNb;
    @BindView(R.id.re_bottom)
    RelativeLayout reBottom;

    /**
     * Stays null until setPresenter runs, and start and destroy calls are skipped while it is
     * null. onViewClicked uses it without a check, so it must be set before the play, audio or
     * orientation buttons are tapped.
     */
    private WatchContract.LivePresenter mLivePresenter;

    public static WatchLiveFragment newInstance() {
        return new WatchLiveFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        bindContent(R.layout.home_watch_live_fragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a presenter present, start loads the class details, asks the SDK to play the room
        // and refreshes the data, so it runs only once the views exist.
        if (mLivePresenter != null) {
            mLivePresenter.start();
        }
    }

    @Override
    public void setPresenter(WatchContract.LivePresenter presenter) {
        mLivePresenter = presenter;
    }

    @Override
    public void setLiveDetails(LiveDetailsBean bean) {
        // The viewer count is written only when showHost, from BaseVideoFragment, returns true.
        // When it returns false, peopleNb keeps its old text.
        if (showHost(bean)) {
            peopleNb.setText(String.valueOf(bean.getNumber()));
        }
    }

    @Override
    public void setPlayPicture(boolean isPlaying) {
        // Presenter callbacks can arrive while the views are not bound. The check on clickStart
        // also covers btnChangePlayStatus. For example, isPlaying true shows the pause icon and
        // selects the audio button, and false shows the play icon and clears it.
        if (clickStart != null) {
            clickStart.setImageResource(isPlaying ? R.drawable.pelvador_icon_live_pause : R.drawable.pelvador_icon_live_play);
            btnChangePlayStatus.setSelected(isPlaying);
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        // Guarded the same way, because showLoading is called from the SDK's watch callbacks.
        if (progressbar != null) {
            progressbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setChronographTime(long millisecond) {
        // tvTime is inherited from BaseVideoFragment. The presenter's chronograph calls this about
        // once a second with the milliseconds since playback last started.
        if (tvTime != null) {
            tvTime.setText(DateUtil.formatSecond(millisecond));
        }
    }

    @OnClick({R.id.image_action_back, R.id.iv_dlna, R.id.btn_headtracker, R.id.btn_danmaku, R.id.btn_change_audio,
            R.id.btn_change_scaletype, R.id.click_rtmp_orientation, R.id.click_rtmp_watch, R.id.tips_re})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_action_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_dlna:
                // Screen casting needs a device on the network; none is found here.
                ToastUtil.showMessage("未发现可投屏的设备");
                break;
            // The VR and scale buttons only flip their own selected state. Nothing else is changed
            // here.
            case R.id.btn_headtracker:
            case R.id.btn_change_scaletype:
                view.setSelected(!view.isSelected());
                break;
            // A selected danmaku button means the danmaku are hidden. The first tap selects it and
            // hides svDanmaku, and the second tap shows them again.
            case R.id.btn_danmaku:
                btn_danmaku.setSelected(!btn_danmaku.isSelected());
                svDanmaku.setVisibility(btn_danmaku.isSelected() ? View.GONE : View.VISIBLE);
                break;
            // The audio button and the watch button both toggle playback through the presenter.
            // The presenter then calls setPlayPicture, which updates both icons together.
            case R.id.btn_change_audio:
            case R.id.click_rtmp_watch:
                mLivePresenter.onWatchBtnClick();
                break;
            case R.id.click_rtmp_orientation:
                mLivePresenter.changeOriention();
                break;
            // The host bar opens the host through openHost from BaseVideoFragment.
            case R.id.tips_re:
                openHost();
                break;
        }
    }

    @Override
    protected void onPaneDestroyed() {
        // The presenter marks itself destroyed, stops the SDK and chronograph and cancels any
        // raised-hand countdown.
        if (mLivePresenter != null) {
            mLivePresenter.onDestory();
        }
    }
}
