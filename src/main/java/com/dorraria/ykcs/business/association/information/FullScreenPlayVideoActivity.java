/*
 * Plays one video from a URL given in the launching intent, with its own seek bar, play/pause
 * button, time labels, loading spinner and an overlay for link errors, lost network and mobile
 * data. onCreate either hides the article panel and starts at once, or shows loading and attaches
 * ArticleDetailFragment, leaving the start to the public onPageLoadFinish. That leads through a
 * storage permission check to preparedPlayVideo, which checks the network before initPlayVideo
 * attaches the URI and all player listeners once, guarded by isInit. onPause saves position and
 * play state into playerState and stops the player. onResume and network recovery reopen it, and
 * onPrepared seeks back to the saved spot. A one-second ticker moves the seek bar, draws buffering
 * and hides idle controls, and a wifi-only broadcast receiver pauses or resumes loading.
 */
package com.dorraria.ykcs.business.association.information;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.NetWorkUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 全屏视频播放
 */

public class FullScreenPlayVideoActivity extends RootActivity implements View.OnClickListener {

    private VideoView videoView;
    private SeekBar seekBar;
    /**
     * Holds the container that videoView sits in. Tapping it toggles the controls, and its
     * measured size drives the video sizing in layoutVideoParams.
     */
    private ViewGroup parent;
    private FrameLayout web_view_container;
    private RelativeLayout rl_loading;
    /**
     * True while the user drags the seek bar, so the one-second ticker does not pull the thumb
     * back to the playing position mid-drag.
     */
    private boolean isTouchSeekBar = false;
    /**
     * This overlay is shared by the error, no-network and mobile-data panels. While it is visible,
     * taps on the video area do nothing and showLoadingView is skipped.
     */
    @BindView(R.id.ll_net_work)
    LinearLayout llNetWork;
    @BindView(R.id.tv_video_size)
    TextView tvVideoSize;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_net_work_jump)
    TextView tvNetWorkJump;

    /**
     * The one-second ticker. It is created only once in startUpdateProgress and disposed in
     * onDestroy.
     */
    private Disposable subscribe;
    /**
     * The length in milliseconds, read on the first onPrepared only, while it is still 0. It is
     * the seek bar maximum and scales the buffer percentage.
     */
    private int duration;
    private int videoWidth;
    private int videoHeight;
    /**
     * Counts ticker seconds since the last user action. Taps, seeks, play clicks and completion
     * reset it to 0, and on reaching exactly 5 the controls hide if the video is playing.
     */
    private int times;

    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    /**
     * Stays as this text unless the intent gave a positive fileSize.
     */
    private String fileSizeStr = "未知大小";
    /**
     * Set only after onPrepared has started playback, and cleared by storePlayState and
     * reStorePlayState. storePlayState records the position only while it is true.
     */
    private boolean isPrepared;
    /**
     * Stays null until the first successful storePlayState. After that it carries the position and
     * play/pause state that onPrepared reapplies.
     */
    private PlayerState playerState;

    private ArticleDetailFragment articleDetailFragment;
    private RxPermissions rxPermissions;

    /**
     * Set once the user accepts mobile data. After that the mobile prompt is skipped, and
     * updateBufferProgress polls connectivity every tick instead.
     */
    private boolean isMobile = false;
    /**
     * Set when initPlayVideo first attaches the URI and listeners. Later starts go through
     * reStorePlayState, and onPageLoadFinish returns early.
     */
    private boolean isInit = false;

    public String videoUrl;
    private String articleId;

    public long fileSize;
    /**
     * From the intent. True means article mode, opened in portrait with a fullscreen toggle. False
     * means landscape-only: no article panel, no toggle, and finish closes at once.
     */
    private boolean isPortrait = false;


    /**
     * Reads the launch extras. Example size text: 5242880 bytes / 1024 / 1024 = 5.0, giving "5MB".
     * 1500000 bytes gives 1.43, cut to "1MB", and anything under 1 MiB shows "0MB".
     */
    @Override
    protected void createPresenter() {

        videoUrl = getIntent().getStringExtra("videoUrl");
        fileSize = getIntent().getLongExtra("fileSize", 0);
        isPortrait = getIntent().getBooleanExtra("isPortrait", false);
        articleId = getBundle().getString("articleId");

        if (fileSize > 0) {
            fileSizeStr = (int) (fileSize * 1.0f / 1024 / 1024) + "MB";
        }
    }

    /**
     * Starts this screen within the caller's task. The bundle extra later becomes the arguments of
     * ArticleDetailFragment in attachFragment.
     */
    public static void enterVideoArticleDetail(Activity activity, String videoUrl, long fileSize, Bundle bundle, boolean isPortrait) {
        Intent intent = new Intent(activity, FullScreenPlayVideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("isPortrait", isPortrait);
        intent.putExtra("bundle", bundle);

        activity.startActivity(intent);
    }

    /**
     * The Context variant adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from a context that is not an Activity.
     */
    public static void enterVideoArticleDetail(Context context, String videoUrl, long fileSize, Bundle bundle, boolean isPortrait) {
        Intent intent = new Intent(context, FullScreenPlayVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("isPortrait", isPortrait);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Locks the starting orientation from isPortrait. Article mode begins in portrait, and the
     * landscape-only mode stays in landscape.
     */
    @Override
    public void setScreenOrientation() {
        //根据isPortrait设置屏幕方向
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * On Lollipop and above, the window draws its own black status bar instead of a translucent
     * one. On M and above, clearing every system UI flag also drops any light-status-bar flag, so
     * the icons stay light on black.
     */
    @Override
    public void matchStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * A landscape configuration switches to immersive fullscreen, and any other orientation brings
     * the bars back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时的界面适配
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置全屏样式
     *
     * @param on
     */
    public void setFullScreen(boolean on) {
        // Full screen sets FLAG_FULLSCREEN and LAYOUT_NO_LIMITS so the window hides the status bar
        // and can extend under system bars. The immersive flags also hide navigation until the
        // user swipes it back. The off branch clears each of these again.
        if (on) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * ButterKnife must bind before ivBack and the other bound views are used. parent is taken only
     * after videoView is found.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        root_view.setFitsSystemWindows(true);
        hideTitleBar();

        videoView = (VideoView) findViewById(R.id.video_view);
        web_view_container = (FrameLayout) findViewById(R.id.web_view_container);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        parent = (ViewGroup) videoView.getParent();
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivBack.setOnClickListener(this);

        // Landscape-only mode has no article to wait for, so it drops the fullscreen icon and
        // starts the permission and playback flow directly. Article mode shows loading and waits
        // for onPageLoadFinish.
        if (!isPortrait) {
            web_view_container.setVisibility(View.GONE);
            //去掉全屏播放图标
            ViewGroup group = (ViewGroup) ivFullScreen.getParent();
            group.removeView(ivFullScreen);
            group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            onPageLoadFinish();
        } else {
            showLoadingView();
            attachFragment();
        }
    }

    /**
     * Starts the playback checks and reports one view of the article to the server.
     */
    private void next() {
        preparedPlayVideo();
        takeVideoLookTimes();
    }

    /**
     * 视频播放次数统计
     */
    private void takeVideoLookTimes() {
        //添加当前话题详情 浏览数
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .addAudioVideoRead(articleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new HttpResponseSubscriber<Object>() {
                            // All three callbacks are empty, so the count request's result never
                            // affects playback.
                            @Override
                            public void onSuccess(Object result) {
                            }

                            @Override
                            public void onFailed(BaseResponse response) {
                            }

                            @Override
                            public void onError(String message) {
                            }
                        }
                );
    }

    /**
     * Called once, from the first initPlayVideo. A tap on the video area toggles the controls only
     * when no overlay panel is showing, and it restarts the 5-second hide countdown.
     */
    private void initListener() {
        play.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llNetWork.getVisibility() == View.GONE) {
                    times = 0;
                    hideOrShowControlView();
                }
            }
        });
    }

    /**
     * The seek bar's visibility stands for the whole control group, since showControlView always
     * sets all five views together.
     */
    private void hideOrShowControlView() {
        if (seekBar.getVisibility() == View.VISIBLE) {
            hideControlView();
        } else {
            showControlView(View.VISIBLE);
        }
    }

    private void showControlView(int visible) {
        tvCurrentTime.setVisibility(visible);
        tvTotalTime.setVisibility(visible);
        seekBar.setVisibility(visible);
        ivFullScreen.setVisibility(visible);
        play.setVisibility(visible);
    }

    private void hideControlView() {
        showControlView(View.GONE);
    }

    /**
     * The checks run in order: empty URL shows the link error, then the receiver is registered,
     * then being offline shows the network panel, then non-wifi without consent shows the mobile
     * prompt. Only when all pass does it call initPlayVideo.
     */
    private void preparedPlayVideo() {
        //进行视频预加载检测
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showMessage("视频地址出错");
            showVideoErrorView();
            return;
        }

        //注册网络状态更改广播接收器进行二次校验
        if (networkConnectChangedReceiver == null) {
            networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
            IntentFilter filter = new IntentFilter();
            // This string is the same action that onReceive compares with
            // ConnectivityManager.CONNECTIVITY_ACTION.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkConnectChangedReceiver, filter);
            networkConnectChangedReceiver.setNetWorkConnectedListener(new NetworkConnectChangedReceiver.NetWorkConnectedListener() {
                @Override
                public void onConnected(boolean isConnected) {
                    if (isConnected) {
                        //继续加载视频
                        storePlayState();
                        continueLoadVideo();
                    } else {
                        // Once mobile data is accepted, losing wifi is not handled here. The
                        // per-tick check in updateBufferProgress covers that case.
                        if (!isMobile) {
                            //如果网络断开就保存当前状态，同时显示重新加载的页面
                            interceptLoadVideo();
                        }
                    }
                }
            });
        }


        if (!NetWorkUtils.isConnectedByState(FullScreenPlayVideoActivity.this)) {
            showVideoNetWorkErrorView();
            return;
        }

        if (!NetWorkUtils.isWifiByType(FullScreenPlayVideoActivity.this)) {
            if (!isMobile) {
                showMobileNetWorkView();
                return;
            }
        }

        initPlayVideo();

    }

    /**
     * The first call wires up the URI and every listener. Any later call only reopens the player
     * through reStorePlayState.
     */
    private void initPlayVideo() {
        if (isInit) {
            reStorePlayState();
        } else {

            isInit = true;
            showLoadingView();
            videoView.setVideoURI(Uri.parse(videoUrl));
            initListener();

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start and end toggle the spinner. Returning false leaves the event
                    // unhandled for any other handling.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        showLoadingView();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        hideLoadingView();
                    }
                    return false;
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView does not run its own
                    // error reaction. Offline errors show the retry panel, and other errors show
                    // the link-error panel with no retry.
                    if (!NetWorkUtils.isConnectedByState(FullScreenPlayVideoActivity.this)) {
                        showVideoNetWorkErrorView();
                        videoView.stopPlayback();
                        return true;
                    }

                    ToastUtil.showMessage("播放出错");
                    videoView.stopPlayback();
                    showVideoErrorView();
                    return true;
                }
            });


            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // onPrepared runs again after every reopen, but duration, the seek bar maximum
                    // and the video size are read only the first time.
                    if (duration == 0) {
                        duration = videoView.getDuration();
                        seekBar.setMax(duration);
                        tvCurrentTime.setText("00:00");
                        tvTotalTime.setText(DateUtil.formatMillions(duration));
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        LogUtils.i("videoWidth:" + videoWidth + " ,videoHeight:" + videoHeight);
                    }
                    layoutVideoParams();
                    //隐藏错误或者没有网络的页面
                    hideNetworkView();
                    // The network is checked again because it may have changed while preparing.
                    // Returning here leaves isPrepared false, so a later storePlayState will not
                    // overwrite the saved position.
                    if (!NetWorkUtils.isConnectedByState(FullScreenPlayVideoActivity.this)) {
                        showVideoNetWorkErrorView();
                        return;
                    }

                    if (!NetWorkUtils.isWifiByType(FullScreenPlayVideoActivity.this)) {
                        if (!isMobile) {
                            showMobileNetWorkView();
                            return;
                        }
                    }
                    // After start, a saved state seeks back to its position and marks the page
                    // visible again so the ticker resumes. It pauses again if playback was paused
                    // when saved.
                    isPrepared = true;
                    videoView.start();
                    if (playerState != null) {
                        videoView.seekTo(playerState.progress);
                        playerState.isVisibility = true;
                        if (!playerState.isPlaying) {
                            videoView.pause();
                        }
                    }
                    startUpdateProgress();
                    // The spinner is hidden 500 ms after start rather than at once.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                        }
                    }, 500);
                }
            });
            // Shows the final position and the controls. Because the hide step needs the video to
            // be playing, the controls stay up after completion.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    updateSeekBarProgress();
                    showControlView(View.VISIBLE);
                    times = 0;
                }
            });

            // The seek bar runs in milliseconds, because its maximum is duration. Each user move
            // seeks at once during the drag, and releasing always starts playback, even if the
            // video was paused before.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoView.seekTo(progress);
                        tvCurrentTime.setText(DateUtil.formatMillions(progress));
                        times = 0;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (videoView.isPlaying() && videoView.canPause()) {
                        videoView.pause();
                    }
                    isTouchSeekBar = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (!videoView.isPlaying()) {
                        videoView.start();
                    }
                    isTouchSeekBar = false;
                }
            });
        }
    }

    private void hideNetworkView() {
        llNetWork.setVisibility(View.GONE);
    }

    /**
     * The sizing runs in a post so that parent is measured with the layout params just set. It is
     * skipped while the video size is unknown (0), which also avoids dividing by zero.
     */
    private void layoutVideoParams() {
        initLandscapePortraitLayout();
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (videoHeight == 0 || videoWidth == 0) {
                    return;
                }
                int _h = parent.getHeight();
                int _w = parent.getWidth();

                // In landscape, a parent still measured taller than wide has its sides swapped, so
                // the sizing uses the landscape shape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (_w < _h) {
                        _h = parent.getWidth();
                        _w = parent.getHeight();
                    }
                }
                LogUtils.i("width:" + _w + " ,height:" + _h);
                //根据视频实际的宽高与播放view的宽高计算出最终视频应该呈现的大小
                float _videoRatio = videoWidth * 1.0f / videoHeight;
                // The cast requires videoView to sit directly in a ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();

                // The video fills the width when it is relatively wider, otherwise the height. For
                // example, a 1920x1080 video in a 1080x630 parent has ratio 1.78, above 1.71, so
                // the height becomes 1080*1080/1920 = 607. A 640x480 video in 1920x1080 gets width
                // 1080*640/480 = 1440.
                if (_videoRatio > _w * 1.0f / _h) {
                    _h = _w * videoHeight / videoWidth;
                    params.height = _h;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    _w = _h * videoWidth / videoHeight;
                    params.width = _w;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                videoView.setLayoutParams(params);
            }
        });
    }

    /**
     * 初始化横/竖屏布局
     */
    private void initLandscapePortraitLayout() {
        // With the article panel hidden, the player fills the screen. Otherwise it is a strip 210
        // dp tall above the article.
        if (web_view_container.getVisibility() == View.GONE) {
            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(210.0f)));
        }
        parent.requestLayout();
    }

    /**
     * The launch bundle becomes the fragment's arguments, and the fragment is tagged with its
     * class name.
     */
    private void attachFragment() {
        //加载文章详情的fragment
        articleDetailFragment = new ArticleDetailFragment();
        articleDetailFragment.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction().replace(R.id.web_view_container, articleDetailFragment, articleDetailFragment.getClass().getName()).commit();
    }

    /**
     * Returns if the player is already set up. Otherwise both storage permissions must be granted
     * before next() runs, and a refusal only shows a toast without starting anything.
     */
    public void onPageLoadFinish() {
        if (isInit) {
            return;
        }
        //申请权限
        rxPermissions = new RxPermissions(this);

        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //有权限，直接播放
            next();
        } else {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                // 已经获取权限
                                next();
                            } else {
                                // 未获取权限
                                ToastUtil.showMessage("没有权限无法播放视频");
                            }
                        }
                    });
        }
    }

    /**
     * 显示视频加载出错的页面
     */
    private void showVideoErrorView() {
        hideLoadingView();
        // The overlay makes taps on the video area do nothing and blocks showLoadingView. This
        // link-error panel offers no retry button.
        llNetWork.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        tvVideoSize.setText("视频大小：" + fileSizeStr);
        tvDes.setText("视频链接出错了");
        tvNetWorkJump.setVisibility(View.GONE);
    }

    /**
     * 显示网络加载出错的页面
     */
    private void showVideoNetWorkErrorView() {
        hideLoadingView();
        llNetWork.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        tvVideoSize.setText("视频大小：" + fileSizeStr);
        tvDes.setText("当前网络不可用");
        // The retry button's listener is replaced on each show. It clears the overlay and repeats
        // every check in preparedPlayVideo.
        tvNetWorkJump.setText("重新加载");
        tvNetWorkJump.setVisibility(View.VISIBLE);
        tvNetWorkJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetworkView();
                preparedPlayVideo();
            }
        });
    }

    /**
     * 显示非wifi网络加载出错的页面
     */
    private void showMobileNetWorkView() {
        hideLoadingView();
        llNetWork.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        tvVideoSize.setText("视频大小：" + fileSizeStr);
        tvDes.setText("你当前处于移动网络");
        tvNetWorkJump.setText("土豪随意");
        tvNetWorkJump.setVisibility(View.VISIBLE);
        // Accepting mobile data records consent for the rest of this screen's life. It then either
        // does the first setup or reopens at the saved position.
        tvNetWorkJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetworkView();
                isMobile = true;
                if (!isInit) {
                    initPlayVideo();
                } else {
                    reStorePlayState();
                }
            }
        });
        // Sets the play image after the button has been hidden above.
        play.setImageResource(R.drawable.icon_article_video_top_play);
    }


    /**
     * 更新播放进度
     */
    private void startUpdateProgress() {
        // Only one ticker is ever created. Ticks are skipped while a saved state marks the page
        // not visible, which lasts from storePlayState to the next onPrepared. observeOn moves
        // each tick to the main thread, where the views can be touched.
        if (subscribe == null) {
            subscribe = Observable.interval(1, TimeUnit.SECONDS)
                    .filter(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            //页面不可见时不执行
                            return playerState == null || playerState.isVisibility;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The seek bar follows playback only while playing and not being
                            // dragged. Buffer, auto-hide and icon updates run on every tick.
                            if (!isTouchSeekBar) {
                                if (videoView.isPlaying()) {
                                    updateSeekBarProgress();
                                }
                            }
                            updateBufferProgress();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                // The icon is updated after toggling, and times is reset so the controls stay
                // visible for another 5 ticks.
                if (!videoView.isPlaying()) {
                    videoView.start();
                } else {
                    videoView.pause();
                }
                setPlayUI();
                times = 0;
                break;
            case R.id.iv_full_screen:
                //隐藏评论输入框
                if (articleDetailFragment != null) {
                    articleDetailFragment.hideCommentInputBox();
                }
                //切换屏幕方向
                switchScreenOrientation();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 切换屏幕方向
     */
    private void switchScreenOrientation() {
        // The rotation is only requested here, but the article container's visibility changes at
        // once. So the layoutVideoParams call below already sizes for the new mode.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenPortrait();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenLandscape();
        }
        layoutVideoParams();
    }

    private void switchScreenLandscape() {
        ivFullScreen.setImageResource(R.drawable.icon_full_screen_no);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        web_view_container.setVisibility(View.GONE);
    }

    private void switchScreenPortrait() {
        ivFullScreen.setImageResource(R.drawable.icon_full_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        web_view_container.setVisibility(View.VISIBLE);

    }

    /**
     * 根据播放状态设置播放或者暂停的按钮图片与状态
     */
    private void setPlayUI() {
        // Syncs the icon with the real player state. The ticker calls this every second, so
        // outside changes show up within a second.
        if (videoView.isPlaying()) {
            play.setImageResource(R.drawable.icon_article_video_top_pause);
        } else {
            play.setImageResource(R.drawable.icon_article_video_top_play);
        }
    }

    /**
     * 在全屏状态下处理返回的显示
     */
    @Override
    public void finish() {
        // In landscape-only mode, finish closes the screen. In article mode, a finish while in
        // landscape rotates back to portrait instead, and only a finish from portrait closes the
        // screen.
        if (!isPortrait) {
            super.finish();
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果点击返回键的时候是全屏播放的状态,先切换到竖屏状态
            switchScreenOrientation();
        } else {
            //否则进行窗口关闭
            super.finish();
        }
    }

    @Override
    protected void onPause() {
        // Saved on every pause, so the position survives backgrounding. onResume reopens the
        // player from it.
        super.onPause();
        storePlayState();
    }

    /**
     * 在页面不可交互的时候存储当前的播放状态
     */
    private void storePlayState() {
        //视频未准备好时只停止播放
        if (!isPrepared) {
            // If nothing is prepared, any earlier saved state is kept untouched. So a second call
            // in a row cannot replace a real position with 0.
            videoView.stopPlayback();
            return;
        }

        if (playerState == null) {
            playerState = new PlayerState();
        }

        boolean isPlaying = videoView.isPlaying();
        playerState.isPlaying = isPlaying;
        playerState.progress = videoView.getCurrentPosition();
        // Marking the page not visible stops the ticker's work until onPrepared reapplies this
        // state. isPrepared is cleared before stopping.
        playerState.isVisibility = false;
        isPrepared = false;
        videoView.stopPlayback();
    }

    @Override
    public void showLoadingView() {
        // The spinner never covers an overlay panel, and the play button is hidden while loading.
        if (llNetWork.getVisibility() == View.VISIBLE) {
            return;
        }
        rl_loading.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        rl_loading.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Reopens the player, so onPrepared runs again and seeks to the saved position.
        super.onResume();
        //当页面可交互时恢复之前正在播放的位置
        reStorePlayState();
    }

    private void reStorePlayState() {
        showLoadingView();//显示正在加载的界面
        // Clearing isPrepared means a pause before the next onPrepared will not save a stale
        // position. If offline, the network panel replaces the spinner, but the reopen is still
        // attempted.
        isPrepared = false;
        if (!NetWorkUtils.isConnectedByState(FullScreenPlayVideoActivity.this)) {
            showVideoNetWorkErrorView();
        }
        videoView.resume();
    }

    /**
     * 更新播放进度条
     */
    private void updateSeekBarProgress() {
        // getCurrentPosition is in milliseconds, matching the seek bar's range.
        int currentPosition = videoView.getCurrentPosition();
        tvCurrentTime.setText(DateUtil.formatMillions(currentPosition));
        seekBar.setProgress(currentPosition);
    }

    /**
     * 更新缓冲进度条
     */
    private void updateBufferProgress() {
        int bufferPercentage = videoView.getBufferPercentage();
        // Converts the percentage to milliseconds. For example, 40% of a 120000 ms video gives
        // secondary progress 48000.
        seekBar.setSecondaryProgress((int) (bufferPercentage * 1.0f / 100 * duration));
        times++;
        // The hide check is for exactly 5, so if the video is paused on that tick, the controls
        // stay up until the next reset.
        if (times == 5) {
            if (videoView.isPlaying()) {
                hideControlView();
            }
        }
        setPlayUI();
        // The receiver reports only wifi changes, so once mobile data is in use, a lost connection
        // is caught by polling here.
        if (isMobile) {
            if (!NetWorkUtils.isConnectedByState(FullScreenPlayVideoActivity.this)) {
                //如果网络断开就保存当前状态，同时显示重新加载的页面
                interceptLoadVideo();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the player, stops the ticker and unregisters the receiver only if it was
        // registered.
        super.onDestroy();
        videoView.suspend();
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
        }
    }

    /**
     * 停止视频加载，同时显示对应网络状况的页面
     */
    private void interceptLoadVideo() {
        //如果网络断开就保存当前状态，同时显示重新加载的页面
        storePlayState();
        // After saving, the panel is chosen from the current network: offline shows the retry
        // panel, and connected without wifi shows the mobile prompt. On wifi, no panel is shown.
        if (!NetWorkUtils.isConnectedByState(FullScreenPlayVideoActivity.this)) {
            showVideoNetWorkErrorView();
        } else {
            if (!NetWorkUtils.isWifiByType(FullScreenPlayVideoActivity.this)) {
                showMobileNetWorkView();
            }
        }
    }

    /**
     * 继续加载视频
     */
    private void continueLoadVideo() {
        // Clears any overlay before doing the first setup or reopening at the saved position.
        llNetWork.setVisibility(View.GONE);
        if (!isInit) {
            initPlayVideo();
        } else {
            reStorePlayState();
        }
    }

    
    /**
     * A snapshot taken by storePlayState and reapplied in onPrepared. isVisibility starts true, so
     * a new snapshot does not pause the ticker until storePlayState sets it false.
     */
    static class PlayerState {
        boolean isPlaying;
        int progress;
        boolean isVisibility = true;
    }

    /**
     * 网络状态监听者，只处理wifi网络的变化
     */
    public static class NetworkConnectChangedReceiver extends BroadcastReceiver {

        /**
         * The single listener; an event that arrives before one is set is dropped.
         */
        NetWorkConnectedListener netWorkConnectedListener;

        public void setNetWorkConnectedListener(NetWorkConnectedListener netWorkConnectedListener) {
            this.netWorkConnectedListener = netWorkConnectedListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only wifi-type network info is passed on. The listener gets true only when that
            // network is both connected and available, and any other network type is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo mNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (mNetworkInfo != null) {
                    int networkType = mNetworkInfo.getType();
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        if (netWorkConnectedListener != null) {
                            netWorkConnectedListener.onConnected(NetworkInfo.State.CONNECTED == mNetworkInfo.getState() && mNetworkInfo.isAvailable());
                        }
                    }
                }
            }
        }

        /**
         * Called on every wifi connectivity broadcast, with the combined connected-and-available
         * result.
         */
        interface NetWorkConnectedListener {
            /**
             * 网络状态变化时调用
             *
             * @param isConnected 是否连接上
             */
            void onConnected(boolean isConnected);
        }
    }

}
