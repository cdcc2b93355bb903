/*
 * Shows the video pane of a class replay and passes its controls to a
 * WatchContract.PlaybackPresenter set through setPresenter. onActivityCreated calls the
 * presenter's start. The presenter answers with setPlayIcon, showProgressbar, setProgressLabel and
 * the seek bar setters. Seek bar drags go to the presenter, which moves the time labels while
 * dragging and sets the position on release. Play and full screen taps go to the presenter, while
 * scale and back are handled here. onPaneDestroyed stops playback through the presenter.
 */
package com.dorraria.ykcs.business.live.watch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.pelvador.business.widget.ContainerLayout;

/**
 * The video pane of a class replay: the live SDK plays the recording into rlVideoContainer; below
 * it play/pause, the seek bar with the times, full screen, scale and the host's name.
 */
public class WatchPlaybackFragment extends BaseVideoFragment implements WatchContract.PlaybackView {

    @BindView(R.id.rl_video_container)
    ContainerLayout rlVideoContainer;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.rl_actions_bottom)
    LinearLayout rlActionsBottom;
    @BindView(R.id.iv_dlna_playback)
    ImageView ivDlnaPlayback;
    @BindView(R.id.btn_change_scale_type)
    ImageView btnChangeScaleType;
    @BindView(R.id.rg_quality)
    RadioGroup rgQuality;

    /**
     * Null until setPresenter. The seek listener and the click handler call it without a check.
     */
    private WatchContract.PlaybackPresenter mPlaybackPresenter;

    public static WatchPlaybackFragment newInstance() {
        return new WatchPlaybackFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        bindContent(R.layout.home_watch_playback_fragment);
        // The listener is attached after bindContent so that seekbar is bound.
        // setSeekbarCurrentPosition also reaches onProgressChanged, but with fromUser false, so
        // the labels stay as they are.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPlaybackPresenter.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Releasing the thumb makes the presenter set both the video pane's bar and the
            // document pane's bar to this progress.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlaybackPresenter.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.start();
        }
    }

    @Override
    public void setPresenter(WatchContract.PlaybackPresenter presenter) {
        mPlaybackPresenter = presenter;
    }

    @Override
    public void setLiveDetails(LiveDetailsBean bean) {
        // The result of showHost is ignored, because a replay shows no viewer count.
        showHost(bean);
    }

    @Override
    public void setPlayIcon(boolean isStop) {
        // isStop true shows the play icon so the user can resume, and false shows the pause icon.
        if (ivPlay != null) {
            ivPlay.setImageResource(isStop ? R.drawable.pelvador_icon_live_play : R.drawable.pelvador_icon_live_pause);
        }
    }

    @Override
    public void setProgressLabel(String current, String end) {
        // The check on tvCurrentTime also covers tvEndTime, as both are bound from the same
        // layout.
        if (tvCurrentTime != null) {
            tvCurrentTime.setText(current);
            tvEndTime.setText(end);
        }
    }

    @Override
    public void setSeekbarMax(int max) {
        // Unlike the guarded setters, this uses seekbar directly, so it must only be called once
        // the layout is bound.
        seekbar.setMax(max);
    }

    @Override
    public void setSeekbarCurrentPosition(int current) {
        // setProgress fires onProgressChanged with fromUser false, which the presenter ignores.
        seekbar.setProgress(current);
    }

    @Override
    public void showProgressbar(boolean isShow) {
        if (pb != null) {
            pb.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.iv_play, R.id.iv_fullscreen, R.id.image_action_back, R.id.btn_change_scale_type, R.id.tips_re})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                mPlaybackPresenter.onPlayClick();
                break;
            case R.id.iv_fullscreen:
                mPlaybackPresenter.changeScreenOri();
                break;
            case R.id.image_action_back:
                getActivity().onBackPressed();
                break;
            // The scale button only flips its selected state.
            case R.id.btn_change_scale_type:
                view.setSelected(!view.isSelected());
                break;
            case R.id.tips_re:
                openHost();
                break;
        }
    }

    @Override
    protected void onPaneDestroyed() {
        // The presenter stops the SDK and clears its playing flag.
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.onFragmentDestory();
        }
    }
}
