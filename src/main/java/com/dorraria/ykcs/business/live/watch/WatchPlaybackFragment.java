package com.dorraria.ykcs.business.live.watch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.pelvador.business.widget.ContainerLayout;

/**
 * The video pane of a class replay: the live SDK plays the recording into rlVideoContainer; below
 * it play/pause, the seek bar with the times, full screen, scale and the host's name.
 */
public class WatchPlaybackFragment extends RootFragment implements WatchContract.PlaybackView {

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
    @BindView(R.id.image_action_back)
    ImageView imageActionBack;
    @BindView(R.id.iv_dlna_playback)
    ImageView ivDlnaPlayback;
    @BindView(R.id.btn_change_scale_type)
    ImageView btnChangeScaleType;
    @BindView(R.id.rg_quality)
    RadioGroup rgQuality;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_stats)
    TextView tvStats;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tips_re)
    RelativeLayout tipsRe;
    @BindView(R.id.re_top)
    RelativeLayout reTop;

    private Unbinder unbinder;
    private WatchContract.PlaybackPresenter mPlaybackPresenter;
    private LiveDetailsBean mDetailsBean;

    public static WatchPlaybackFragment newInstance() {
        return new WatchPlaybackFragment();
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.home_watch_playback_fragment);
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPlaybackPresenter.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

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
        mDetailsBean = bean;
        if (bean == null || ivHeader == null) {
            return;
        }
        GlideImageLoader.with(getActivity(), bean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, ivHeader);
        tvStats.setText(bean.getAuthor());
    }

    @Override
    public void setPlayIcon(boolean isStop) {
        if (ivPlay != null) {
            ivPlay.setImageResource(isStop ? R.drawable.pelvador_icon_live_play : R.drawable.pelvador_icon_live_pause);
        }
    }

    @Override
    public void setProgressLabel(String current, String end) {
        if (tvCurrentTime != null) {
            tvCurrentTime.setText(current);
            tvEndTime.setText(end);
        }
    }

    @Override
    public void setSeekbarMax(int max) {
        seekbar.setMax(max);
    }

    @Override
    public void setSeekbarCurrentPosition(int current) {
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
            case R.id.btn_change_scale_type:
                view.setSelected(!view.isSelected());
                break;
            case R.id.tips_re:
                if (mDetailsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_user_info", mDetailsBean.getTranslatorId());
                    goActivity(TranslatorInfoActivity.class, bundle, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.onFragmentDestory();
        }
        unbinder.unbind();
    }
}
