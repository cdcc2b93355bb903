/*
 * Shows the document pane of a watch screen, in live mode (status 1) or playback mode (status 2).
 * Slide steps go to a PPT view and whiteboard steps go to a board overlaid on it, both pushed in
 * through the DocumentView methods. The same methods fill the author header, viewer count, elapsed
 * time and seek bar. newInstance stores an audio flag and the status as arguments, and
 * onCreateViewLazy reads them back. initView, setPresenter, the paint methods, click handling and
 * teardown all branch on that status. The presenter handed to setPresenter receives seek and click
 * events.
 */
package com.dorraria.ykcs.business.live.watch;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.iol.utils.TLog;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.BasePresenter;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.live.util.MyPPTView;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.widget.WhiteBoardView;

import java.util.List;

public class DocumentFragment extends RootFragment implements WatchContract.DocumentView {

    /**
     * Set by ButterKnife.bind in onCreateViewLazy and released in onDestroyViewLazy. After that
     * release every bound view field is null, which is why the callbacks below check their view
     * before using it.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_doc)
    MyPPTView ivDoc;
    @BindView(R.id.board)
    WhiteBoardView board;
    @BindView(R.id.image_action_back)
    ImageView imageActionBack;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_stats)
    TextView tvStats;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tips_re)
    RelativeLayout tipsRe;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.people_nb)
    TextView peopleNb;
    @BindView(R.id.re_top)
    RelativeLayout reTop;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.people_lin)
    LinearLayout peopleLin;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.rl_actions_bottom)
    LinearLayout rlActionsBottom;
    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;
    /**
     * When false, initView hides both control bars and taps on the document area are ignored. When
     * true, each tap toggles the bars.
     */
    private boolean isaudio;
    /**
     * Copied from the "state" argument. 1 picks the live layout and presenter, 2 picks the
     * playback ones, and any other value matches no case, so no presenter is ever stored.
     */
    private int status;
    /**
     * Null until setLiveDetails runs; the tips_re click opens the profile only once it is set.
     */
    private LiveDetailsBean mDetailsBean;
    /**
     * setPresenter fills only the field that matches the state argument, so the other of these two
     * stays null.
     */
    private WatchLivePresenter mWatchLivePresenter;
    private WatchPlaybackPresenter mWatchPlaybackPresenter;
    private String url = "";
    /**
     * The container of ivDoc, used as the tap target for showing and hiding the control bars.
     */
    private ViewGroup parent;

    /**
     * The type is stored in the arguments as "state" (read into status); whiteboard visibility,
     * presenter selection, layout and teardown all follow it.
     */
    public static DocumentFragment newInstance(boolean isaudio,int type) {
        DocumentFragment documentFragment = new DocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isaudio", isaudio);
        bundle.putInt("state", type);
        documentFragment.setArguments(bundle);
        return documentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.document_fragment);
        // initView, called from onActivityCreated, uses these bindings and both fields read just
        // below, so this method must have run before then.
        unbinder = ButterKnife.bind(this,contentView);
        removePreviewLayout();
        isaudio = getArguments().getBoolean("isaudio");
        status = getArguments().getInt("state");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The listener goes on the document's container rather than on ivDoc. In non-audio mode it
        // is still attached but does nothing.
        parent = (ViewGroup) ivDoc.getParent();
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isaudio){
                    hideOrShowControlView();
                }
            }
        });

        // Non-audio mode hides both bars on a white background, and nothing in this class shows
        // them again. Audio mode keeps the bars on a dark background.
        if (!isaudio){
            reTop.setVisibility(View.GONE);
            rlActionsBottom.setVisibility(View.GONE);
            mConstraintLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            mConstraintLayout.setBackgroundColor(getResources().getColor(R.color.black_333333));
        }
        // Live hides the seek bar and both time labels. Playback hides the viewer count, shows the
        // play button and puts a blue dot drawable left of the stats text.
        switch (status) {
            case 1://初始化直播
                seekbar.setVisibility(View.GONE);
                tvCurrentTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
                break;
            case 2://初始化回放
                peopleLin.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                tvStats.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_circle_5_blue), null, null, null);
                break;
        }
        // Attached in every mode but forwards only when a playback presenter is stored, so in live
        // mode seeking reaches no presenter.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mWatchPlaybackPresenter != null) {
                    mWatchPlaybackPresenter.onProgressChanged(seekBar, progress, fromUser);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mWatchPlaybackPresenter != null) {
                    mWatchPlaybackPresenter.onStopTrackingTouch(seekBar);
                }
                Log.e("ContainerLayout", "onStopTrackingTouch == " + seekBar.getProgress());
            }
        });

    }

    //显示、隐藏控制界面
    private void hideOrShowControlView() {
        // The top bar's visibility stands for both bars because showControlView always sets them
        // together. For example, top VISIBLE makes both GONE, while GONE or INVISIBLE makes both
        // VISIBLE.
        if (reTop.getVisibility() == View.VISIBLE) {
            hideControlView();
        } else {
            showControlView(View.VISIBLE);
        }
    }

    //显示控制界面
    private void showControlView(int state) {
        // Takes a View visibility constant rather than a boolean, so hideControlView can reuse it
        // by passing GONE.
        reTop.setVisibility(state);
        rlActionsBottom.setVisibility(state);
    }

    //隐藏控制界面
    private void hideControlView() {
        showControlView(View.GONE);
    }

    @Override
    public void paintBoard(MessageServer.MsgInfo note) {
        LogUtils.d("DocumentFragment", "paintBoard");
        if (board == null) {
            return;
        }
        if (status == 1) {
            if (board.getVisibility() == View.GONE) {
                board.setVisibility(View.VISIBLE);
            }
        }
        board.setStep(note);
    }

    @Override
    public void paintBoard(String key, List<MessageServer.MsgInfo> list) {
        if (board == null) {
            return;
        }
        board.setSteps(key, list);
        if (status == 1) {
            if (board.getVisibility() == View.GONE) {
                board.setVisibility(View.VISIBLE);
            }
        }
        LogUtils.d("DocumentFragment", "ListpaintBoard");
    }

    @Override
    public void paintPPT(MessageServer.MsgInfo note) {
        if (ivDoc == null) {
            return;
        }
        ivDoc.setStep(note);
        if (status == 1) {
            if (board.getVisibility() != View.GONE) {
                board.setVisibility(View.GONE);
            }
        }
        LogUtils.d("DocumentFragment", "paintPPT");
    }

    @Override
    public void paintPPT(String key, List<MessageServer.MsgInfo> list) {
        if (ivDoc == null) {
            return;
        }
        ivDoc.setSteps(key, list);
        if (status == 1) {
            if (board.getVisibility() != View.GONE) {
                board.setVisibility(View.GONE);
            }
        }
        LogUtils.d("DocumentFragment", "ListpaintPPT");
    }

    @Override
    public void setPlayIcon(final boolean isStop) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iv_play == null) {
                    return;
                }
                if (isStop) {
                    iv_play.setImageResource(R.drawable.pelvador_icon_live_play);
                } else {
                    iv_play.setImageResource(R.drawable.pelvador_icon_live_pause);
                }
            }
        });
    }

    @Override
    public void setProgressLabel(String current, String end) {
        // Both labels are bound and unbound together, so checking one covers the other.
        if (tvCurrentTime == null) {
            return;
        }
        tvCurrentTime.setText(current);
        tvEndTime.setText(end);
    }

    @Override
    public void setSeekbarMax(int max) {
        if (seekbar == null) {
            return;
        }
        // Values later passed to setSeekbarCurrentPosition are measured on the scale set by this
        // max.
        seekbar.setMax(max);
    }

    @Override
    public void setSeekbarCurrentPosition(int current) {
        if (seekbar == null) {
            return;
        }
        seekbar.setProgress(current);
    }

    @Override
    public void showProgressbar(boolean isShow) {
    }

    @Override
    public void setPeopleNumber(ChatServer.ChatInfo note) {
        if (note != null && peopleNb != null) {
            int visitor = note.onlineData.concurrent_user;
            // Concatenating with an empty string turns the count into text, for example 42 becomes
            // "42", rather than calling setText(int), which would look up a string resource.
            peopleNb.setText("" + visitor);
        }
    }

    //观看时间
    @Override
    public void setChronographTime(long millisecond) {
        // The text is formatted before the view check, and the null check covers calls that arrive
        // after the views are unbound.
        String s = DateUtil.formatSecond(millisecond);

        if (tvTime != null) {
            tvTime.setText(s);
        }
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Teardown picks the presenter by status, the same "state" argument setPresenter uses to
        // store it.
        switch (status) {
            case 1:
                if (mWatchLivePresenter != null) {
                    mWatchLivePresenter.onDestory();
                }
                break;
            case 2:
                if (mWatchPlaybackPresenter != null) {
                    mWatchPlaybackPresenter.onFragmentDestory();
                }
                break;
        }
        // After this every bound field is null. A second unbind would throw IllegalStateException,
        // so this must run once per view.
        unbinder.unbind();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        TLog.d(status + "******" + presenter);
        // The cast follows this fragment's own "state" argument, so a presenter of the other
        // class here throws ClassCastException.
        switch (getArguments().getInt("state")) {
            case 1:
                mWatchLivePresenter = (WatchLivePresenter) presenter;
                break;
            case 2:
                mWatchPlaybackPresenter = (WatchPlaybackPresenter) presenter;
                break;
        }

    }

    @OnClick({R.id.image_action_back, R.id.tips_re, R.id.iv_play, R.id.iv_fullscreen})
    public void onViewClicked(View view) {
        // Called through ButterKnife's debounced listeners on four views; the clicked view's id
        // picks the action.
        switch (view.getId()) {
            case R.id.image_action_back:
                // The activity handles back first, then the fullscreen icon and header tip are
                // refreshed from whatever orientation the activity requests at that point.
                getActivity().onBackPressed();
                changeOrientionIv();
                break;
            case R.id.tips_re:
                // Opens the translator profile with the translator id under "search_user_info"
                // once details have arrived. Before setLiveDetails runs, a tap only logs.
                if (mDetailsBean != null) {
                    String translatorId = mDetailsBean.getTranslatorId();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_user_info", translatorId);
                    goActivity(TranslatorInfoActivity.class, bundle, false);
                    LogUtils.d("setLiveDetails", "tips_re");
                } else {
                    LogUtils.d("setLiveDetails", "null" + "****" + mDetailsBean);
                }
                break;
            case R.id.iv_play:
                mWatchPlaybackPresenter.onPlayClick();
                break;
            case R.id.iv_fullscreen:
                // The presenter call comes first, and changeOrientionIv then reads the activity's
                // requested orientation at that moment.
                switch (status) {
                    case 1:
                        mWatchLivePresenter.changeOriention();
                        break;
                    case 2:
                        mWatchPlaybackPresenter.changeScreenOri();
                        break;
                }
                changeOrientionIv();
                break;
        }
    }

    /**
     * 切换全屏图片
     */
    private void changeOrientionIv() {
        // Only an exact SCREEN_ORIENTATION_PORTRAIT counts as portrait. Any other requested value
        // gets the exit-fullscreen icon and hides the header tip with INVISIBLE, so the tip keeps
        // its space.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ivFullscreen.setImageResource(R.drawable.icon_full_screen);
            tipsRe.setVisibility(View.VISIBLE);
        }else {
            ivFullscreen.setImageResource(R.drawable.icon_full_screen_no);
            tipsRe.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLiveDetails(LiveDetailsBean detailsBean) {
        mDetailsBean = detailsBean;
        if (mDetailsBean != null) {
            LogUtils.d("setLiveDetails", "赋值");
            GlideImageLoader.with(getActivity(), mDetailsBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, ivHeader);
            switch (mDetailsBean.getType()) {
                case 1:
                    tvStats.setText("热播");
                    break;
                case 5:
                    tvStats.setText("回放");
                    break;
            }
        }
    }

}
