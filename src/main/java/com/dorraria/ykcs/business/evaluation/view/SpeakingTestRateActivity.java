/*
 * Runs the screen where a reviewer scores a spoken test. It reads the test id, scoring deadline,
 * main-teacher flag, and recording URL and length from the intent bundle, then builds the scoring
 * list. For anyone who is not the main teacher, it also plays the recording with a seek bar and a
 * time label. The presenter supplies the score items and the local recording path, and it handles
 * submit and cancel; it reads back getCommentContent and getTestId, and it can call finishActivity
 * or goSettleAccounts. Playback goes through the shared MediaPlayUtils singleton, whose
 * millisecond progress drives the seek bar, while a wired-headset broadcast decides speaker
 * routing.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.evaluation.presenter.SpeakingtTestRatePresenter;
import com.dorraria.ykcs.business.evaluation.view.adapter.EvaluationRateAdapter;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.HashMap;

/**
 * 功能描述：口语测评打分界面
 *
 */
public class SpeakingTestRateActivity extends RootActivity<SpeakingTestRateActivity, SpeakingtTestRatePresenter> {

    @BindView(R.id.evaluation_rate_iv_paly_or_stop)
    ImageView mEvaluationRateIvPalyOrStop;
    @BindView(R.id.evaluation_rate_sb_progress)
    SeekBar mEvaluationRateSbProgress;
    @BindView(R.id.evaluation_rate_tv_paly_time)
    TextView mEvaluationRateTvPalyTime;
    @BindView(R.id.evaluation_rate_rv)
    RecyclerView mEvaluationRateRv;
    @BindView(R.id.evaluation_rate_et_comment)
    EditText mEvaluationRateEtComment;
    @BindView(R.id.evaluation_rate_tv_comment_words_num)
    TextView mEvaluationRateTvCommentWordsNum;
    @BindView(R.id.evaluation_rate_bt_commit)
    Button mEvaluationRateBtCommit;
    @BindView(R.id.evaluation_rate_sv)
    ScrollView mEvaluationRateSv;
    @BindView(R.id.evaluation_rate_tv_end_time)
    TextView mEvaluationRateTvEndTime;
    @BindView(R.id.evaluation_rate_ll_voice)
    LinearLayout mEvaluationRateLlVoice;
    /**
     * Test id taken from the bundle; it is returned by getTestId and sent as bussId when the
     * settlement page opens.
     */
    private String mEvaluationTestId;
    private String mOrderEndTime;
    private SpeakingtTestRatePresenter mSpeakingtTestRatePresenter;
    /**
     * Remote recording address, used both for the download request and as the fallback source when
     * local playback fails.
     */
    private String mOrderVoiceUrl;
    /**
     * Recording length in whole seconds: it is the seek bar maximum and the total in the time
     * label, so player positions in milliseconds are divided by 1000 to match it.
     */
    private int mOrderVoiceTime;
    /**
     * Set by playVoice when the player starts and cleared on completion, so the play button can
     * pause or resume instead of loading the recording again.
     */
    private boolean isStartPlay;
    private boolean mIsMainTeacher;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing; set back to null when either
     * dialog button is clicked.
     */
    private CommonPeDialog mCommonPeDialog;
    private AudioManager mAudioManager;
    /**
     * Last wired-headset state from the broadcast, where 0 means unplugged and 1 means plugged;
     * playback calls pass mEarpieceState == 1 to the player.
     */
    private int mEarpieceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_test_rate);
        ButterKnife.bind(this);
        initHeadListener();
        // initData must run before initView, because initView reads the bundle fields and the
        // presenter's score list that are set up here.
        initData();
        initView();
        initDataToView();
    }

    @Override
    public void matchStatusBarColor() {
        // The light status bar flag needs API 23, so older devices keep their default status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void createPresenter() {
        // The calls in this class go through mSpeakingtTestRatePresenter, which initData builds,
        // not through this mPresenter.
        mPresenter =  new SpeakingtTestRatePresenter(getApplicationContext(), this);
    }

    private void initHeadListener() {
        // Order taking is stopped while scoring, and onDestroy starts it again when IolManager
        // reports taking orders.
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().stopAcceptTakingOrder();
        }
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 注册耳机事件广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy; the receiver acts only on the wired plug
        // action.
        registerReceiver(mheadSetBroadcastReceiver, filter);
    }

    private BroadcastReceiver mheadSetBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {// 有线耳机
                // Under Android's ACTION_HEADSET_PLUG, state is 0 when unplugged and 1 when
                // plugged; for example, pulling out the cable during playback gives 0 and turns
                // the speakerphone on.
                mEarpieceState = intent.getIntExtra("state", 0);
                erjiStateStatusChange();
            }
        }
    };

    /**
     * 耳机状态改变
     */
    private void erjiStateStatusChange() {
        // Routing is switched only while audio is playing; a playback that starts later gets the
        // headset flag through playVoice instead.
        if (MediaPlayUtils.getInstance().isPlaying()) {
            if (mEarpieceState == 0) {
                mAudioManager.setSpeakerphoneOn(true);//打开扬声器
            } else {
                mAudioManager.setSpeakerphoneOn(false);//关闭扬声器播放
            }
        }
    }


    public void initData() {
        // The starting intent must carry a Bundle under "bundle"; keys missing from it read as
        // null strings, 0 or false.
        Bundle bundle =  getIntent().getBundleExtra("bundle");
        mEvaluationTestId = bundle.getString("evaluation_test_id");
        mOrderEndTime = bundle.getString("order_end_time");
        mIsMainTeacher = bundle.getBoolean("is_main_teacher");
        mOrderVoiceUrl = bundle.getString("order_voice_url");
        mOrderVoiceTime = bundle.getInt("order_voice_time");
        mSpeakingtTestRatePresenter = new SpeakingtTestRatePresenter(getApplicationContext(),this);
        // The same bundle goes to the presenter, whose score list initRecycleView reads next.
        mSpeakingtTestRatePresenter.initData(bundle);
    }

    public void initView() {
        setTitle(R.string.speaking_test_rate_title);
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEvaluationRateTvEndTime.setText(String.format("打分截至时间：%s", mOrderEndTime));
        initRecycleView();
        // Giving focus to the scroll view at start keeps the comment field from taking the initial
        // focus.
        mEvaluationRateSv.setFocusable(true);
        mEvaluationRateSv.setFocusableInTouchMode(true);
        mEvaluationRateSv.requestFocus();
        // Main teachers get no playback section, so no download is requested and no seek listener
        // is attached.
        if (mIsMainTeacher) {
            mEvaluationRateLlVoice.setVisibility(View.GONE);
        } else {
            // The maximum is in seconds; for example, a 90-second recording gives a 0–90 bar.
            mEvaluationRateSbProgress.setMax(mOrderVoiceTime);
            mSpeakingtTestRatePresenter.downVoiceFile(mOrderVoiceUrl);
            mEvaluationRateSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the thumb starts playback if nothing is playing, then seeks to the
                    // chosen second in milliseconds; for example, progress 42 seeks to 42000 ms.
                    // If starting fails, no seek happens.
                    if (!MediaPlayUtils.getInstance().isPlaying()) {
                        playVoice();
                    }
                    if (MediaPlayUtils.getInstance().isPlaying()) {
                        MediaPlayUtils.getInstance().seekTo(seekBar.getProgress() * 1000);
                    }
                }
            });
            // The initial label pairs zero with the full length, both formatted by
            // DateUtil.getMinAndSec.
            mEvaluationRateTvPalyTime.setText(DateUtil.getMinAndSec(0) + "/" + DateUtil.getMinAndSec(mOrderVoiceTime));
        }
        mEvaluationRateEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text != null) {
                    // Counts characters, not words, against 1000; for example, a 12-character
                    // comment shows "12/1000".
                    mEvaluationRateTvCommentWordsNum.setText(text.length() + "/1000");
                } else {
                    mEvaluationRateTvCommentWordsNum.setText("0/1000");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initRecycleView() {
        EvaluationRateAdapter evaluationRateAdapter = new EvaluationRateAdapter(getApplicationContext(), mSpeakingtTestRatePresenter.getEvaluationRateBeans());
        evaluationRateAdapter.setOnEvaluationRateListener(new EvaluationRateAdapter.OnEvaluationRateListener() {//为了解决recycleview嵌套scrollview 滚动冲突的滚动监听事件
            @Override
            public void onStart() {
                // While an item handles a gesture, this stops the ScrollView from intercepting it;
                // onStop gives the gesture back to the ScrollView.
                mEvaluationRateSv.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStop() {
                mEvaluationRateSv.requestDisallowInterceptTouchEvent(false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Fixes the list height to fit every item, so the ScrollView does the scrolling: 150dp per
        // item plus one 10dp divider between items. For example, 3 items give 3×150 + 2×10 =
        // 470dp, converted to px.
        mEvaluationRateRv.getLayoutParams().height = SystemUtil.dip2qx(getApplicationContext(), 150) * mSpeakingtTestRatePresenter.getEvaluationRateBeans().size()
                + SystemUtil.dip2qx(getApplicationContext(), 10) * (mSpeakingtTestRatePresenter.getEvaluationRateBeans().size() - 1);
        mEvaluationRateRv.setLayoutManager(linearLayoutManager);
        mEvaluationRateRv.setAdapter(evaluationRateAdapter);
        mEvaluationRateRv.addItemDecoration(new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 10)));
    }

    public void initDataToView() {
        // The listener is set on the shared singleton and reports milliseconds, which are cut to
        // whole seconds; for example, 65400 ms shows as second 65.
        MediaPlayUtils.getInstance().setOnPlayProgressListener(new MediaPlayUtils.OnPlayProgressListener() {
            @Override
            public void onProgress(int progress) {
                mEvaluationRateSbProgress.setProgress(progress / 1000);
                mEvaluationRateTvPalyTime.setText(DateUtil.getMinAndSec(progress / 1000) + "/" + DateUtil.getMinAndSec(mOrderVoiceTime));
            }
        });
    }


    @OnClick({R.id.evaluation_rate_iv_paly_or_stop, R.id.evaluation_rate_bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.evaluation_rate_iv_paly_or_stop:
                // isStartPlay means a recording is loaded, so a tap only pauses or resumes it;
                // otherwise playVoice loads the recording fresh.
                if (isStartPlay) {// 代表播放器是激活状态
                    if (MediaPlayUtils.getInstance().isPlaying()) {
                        MediaPlayUtils.getInstance().pausePlay();
                        mEvaluationRateIvPalyOrStop.setImageResource(R.drawable.common_play_voice);
                    } else {
                        MediaPlayUtils.getInstance().reStartPlay();
                        mEvaluationRateIvPalyOrStop.setImageResource(R.drawable.common_stop_voice);
                    }
                } else {
                    playVoice();
                }
                break;
            case R.id.evaluation_rate_bt_commit://提交点评
                mSpeakingtTestRatePresenter.evaluationScore();
                break;
            case R.id.left_container_left_image:
				showExitTipsDialog();
                break;
        }
    }

    /**
     * 优先播放本地文件，失败时播放网络地址
     */
    private void playVoice() {
        // An empty local path streams from the URL directly; a local file that fails to play falls
        // back to the same URL.
        if (TextUtils.isEmpty(mSpeakingtTestRatePresenter.getVoiceLocalPath())) {
            isStartPlay = MediaPlayUtils.getInstance().playerNetUrl(getApplicationContext(), mOrderVoiceUrl, mEarpieceState == 1);
        } else {
            isStartPlay = MediaPlayUtils.getInstance().playerLocalFile(getApplicationContext(), mSpeakingtTestRatePresenter.getVoiceLocalPath(), mEarpieceState == 1);
            if (!isStartPlay) {
                isStartPlay = MediaPlayUtils.getInstance().playerNetUrl(getApplicationContext(), mOrderVoiceUrl, mEarpieceState == 1);
            }
        }
        if (isStartPlay) {
            mEvaluationRateIvPalyOrStop.setImageResource(R.drawable.common_stop_voice);
            // On completion the icon, bar and label are reset and isStartPlay is cleared, so the
            // next tap goes through playVoice again.
            MediaPlayUtils.getInstance().setPlayerOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mEvaluationRateIvPalyOrStop.setImageResource(R.drawable.common_play_voice);
                    mEvaluationRateSbProgress.setProgress(0);
                    mEvaluationRateTvPalyTime.setText(DateUtil.getMinAndSec(0) + "/" + DateUtil.getMinAndSec(mOrderVoiceTime));
                    isStartPlay = false;
                }
            });
        } else {
            ToastUtil.showMessage("播放失败，请检查网络");
        }
    }

    public void showExitTipsDialog() {
        // The left button only closes the dialog, while the right button asks the presenter to
        // cancel the test.
        mCommonPeDialog = new CommonPeDialog.Builder(SpeakingTestRateActivity.this)
                .setTopIcon(R.drawable.icon_test_break_out).setTitle("退出测评")
                .setContent("现在退出测评视为放弃任务，\n不会结算任务报酬。\n确认退出？").setLeft("返回").setRight("退出测评")
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        mSpeakingtTestRatePresenter.cancleEvaluationTest();
                        mCommonPeDialog = null;
                    }
                }).build();
        mCommonPeDialog.show();
    }

    /**
     * Closes the screen for callers outside this class.
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Opens the settlement web page in CommonWebActivity, with bussId set to the test id and
     * fromType set to "settlement", through the URL built by AppHelper.buildUrl.
     */
    public void goSettleAccounts() {
        Bundle bundle = new Bundle();
        HashMap<String, String> params = new HashMap<>();
        params.put("bussId",mEvaluationTestId);
        params.put("fromType","settlement");

        bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(),"static/#/taskSettlement",params,true));
        goActivity(CommonWebActivity.class, bundle, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        // Stops the shared player so the audio does not keep playing after the screen closes.
        MediaPlayUtils.getInstance().stopPalyer();
        unregisterReceiver(mheadSetBroadcastReceiver);
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().startAcceptTakingOrder();
        }

    }


    public String getCommentContent() {
        // Trimmed, so a comment made only of whitespace comes back as an empty string.
        return mEvaluationRateEtComment.getText().toString().trim();
    }

    public String getTestId() {
        return mEvaluationTestId;
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back arrow both open the exit confirmation instead of closing
        // the screen.
        showExitTipsDialog();
    }
}
