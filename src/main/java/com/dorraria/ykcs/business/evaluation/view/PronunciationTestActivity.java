/*
 * Runs one round of a timed pronunciation test. The presenter loads the question list, the user
 * records an answer to each question, the recognized text is sent off to be scored, and after the
 * last question the round result is fetched and handed to TestResultActivity. recordState is the
 * state machine shared by tap handling, recorder callbacks, presenter callbacks and
 * refreshUIByCurrentRecordState. Recorder callbacks post messages to a static handler that holds
 * the activity weakly and updates the question beans and the UI. Two timers can force progress: a
 * 60-second limit per question and a 10-second recognition timeout. The speech SDK must initialize
 * before questions are requested.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.core.IolManager;
import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogItem;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;
import com.velvalia.hcicloudsdk.recorder.RecorderEvent;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AudioPlayer;
import com.dorraria.ykcs.session.SpeechRecognizer;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationBean;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationTestBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.business.evaluation.presenter.PronunciationTestPresenter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CountDownTimerDialog;

import java.lang.ref.WeakReference;

public class PronunciationTestActivity extends RootActivity<PronunciationTestActivity, PronunciationTestPresenter> implements ASRRecorderListener {

    /**
     * Message codes handled by WeakRefHandler. MSG_TYPE_REQUEST_SCORE carries the recognized text
     * in obj, and the two error codes carry the recorder error code.
     */
    private static final int MSG_REFRESH_UI = 1;
    private static final int MSG_TYPE_RECOG_COMPLETE = 2;
    private static final int MSG_TYPE_REQUEST_SCORE = 3;
    private static final int MSG_TYPE_ASR_ERROR = 4;
    private static final int MSG_TYPE_ERROR_FINISH = 5;

    /**
     * Per-question states. Taps move WAITING_RECORD or FINISHED to RECODING and RECODING to
     * ASRING. Recognition moves ASRING to REQUEST_RESULT or FINISHED, and scoring moves
     * REQUEST_RESULT to FINISHED. gotoNextQuestion resets the state to WAITING_RECORD.
     */
    public static final int RECORD_STATE_WAITING_RECORD = 0;
    public static final int RECORD_STATE_RECODING = 1;
    public static final int RECORD_STATE_ASRING = 2;
    public static final int RECORD_STATE_REQUEST_RESULT = 3;
    public static final int RECORD_STATE_FINISHED = 4;
    /**
     * Static, and replaced in every onCreate. It is created on the main thread there, so its
     * messages and delayed runnables run on the UI thread.
     */
    private static Handler mUIHandle;
    /**
     * Milliseconds allowed between stopping a recording and receiving the recognition result
     * before recognition is cancelled.
     */
    private final static long RECOGNIZE_TIMEOUT_COUNTDOWN = 1000 * 10;

    /**
     * Per-question countdown. startCountTime cancels it and builds a new one each time.
     */
    CountDownTimer timer;
    private SpeechRecognizer lingYunUtils;
    private int recordState;
    /**
     * Accumulates recognized fragments, each followed by one space. It is cleared at the start of
     * every recording.
     */
    private String currentWords;
    /**
     * Defaults that initData overwrites from the launch bundle. Bundle.getString yields null when
     * a key is absent.
     */
    private String languageId = "2";
    private String busType = "1";
    /**
     * Stays -1 until the question list arrives. The playback guards and the refresh check this
     * value before reading testBean.
     */
    int currentIndex = -1;
    /**
     * Set only by getQuestionListSucceed, so it is null until the list is loaded.
     */
    PronunciationTestBean testBean;
    private CommonPeDialog mCommonPeDialog;
    @BindView(R.id.img_record_state)
    ImageView imgRecordState;
    @BindView(R.id.tv_record_state)
    TextView tvRecordState;
    @BindView(R.id.tv_words)
    TextView tvWords;
    @BindView(R.id.tv_last_score)
    TextView tvLastScore;
    @BindView(R.id.tv_best_score)
    TextView tvBestScore;
    @BindView(R.id.rv_best)
    RelativeLayout rvBest;
    @BindView(R.id.rv_last)
    RelativeLayout rvLast;
    @BindView(R.id.rv_record)
    RelativeLayout rvRecord;
    @BindView(R.id.img_last_play)
    ImageView img_last_play;
    @BindView(R.id.img_highest_play)
    ImageView img_highest_play;
    @BindView(R.id.btn_next)
    Button btn_next;
    ASRRecorder asrRecorder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.pro_test_vlv)
    VoiceLineView mProTestVlv;
    @BindView(R.id.tv_lb_highest)
    TextView tv_lb_highest;
    @BindView(R.id.tv_lb_last)
    TextView tv_lb_last;
    @BindView(R.id.view_progress)
    View view_progress;
    @BindView(R.id.ll_best)
    View ll_best;
    @BindView(R.id.ll_last)
    View ll_last;
    @BindView(R.id.rl_notice)
    View rl_notice;
    @BindView(R.id.ll_question)
    View ll_question;

    /**
     * Wall-clock milliseconds. startTime is set once per round and endTime when the last question
     * is left; their difference becomes timeUsed.
     */
    private long startTime;
    private long endTime;
    private boolean isFirstTest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView touches them, and the handler is created before anything
        // can post to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation_test);
        ButterKnife.bind(this);
        mPresenter = new PronunciationTestPresenter(this, this);
        mUIHandle = new WeakRefHandler(this);
        initData();
        initView();
    }


    public void initData() {
        // Order taking is paused for the duration of the test. onDestroy resumes it whenever
        // IolManager still reports taking orders.
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().stopAcceptTakingOrder();
        }
        // Without the "bundle" extra the activity finishes at once, and the fields keep their
        // defaults.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        isFirstTest = bundle.getBoolean("isFirstTest");
        busType = bundle.getString("busType");
        languageId = bundle.getString("lanId");
    }

    public void initView() {
        setTitle("发音测评");
        // The title-bar back arrow goes through onBackPressed, so it shows the same exit
        // confirmation as the system back key.
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Question text, index and score rows stay blank until the question list arrives and
        // refreshUIByCurrentRecordState fills them.
        tv_index.setText("");
        tvWords.setText("");
        tvRecordState.setText("点击话筒，开始录音");
        ll_best.setVisibility(View.GONE);
        ll_last.setVisibility(View.GONE);
        mProTestVlv.setVisibility(View.INVISIBLE);
        showLoadingView();
        // initLingYun runs one second later on the main thread after the loading view is shown.
        // The question request therefore also starts only then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLingYun();
            }
        }, 1000);
    }

    public void initDataToView() {

    }

    @Override
    protected void onDestroy() {
        // Besides the timer and recorder released here, the pending recognition timeout is
        // removed, because its runnable calls into the recorder and this activity.
        releaseAll();
        stopRecognizeTimeoutCountdown();
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().startAcceptTakingOrder();
        }
        super.onDestroy();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new PronunciationTestPresenter(getApplicationContext(), this);
    }

    /**
     * Butter Knife binds these four ids. The next button passes false, meaning a user request
     * rather than timer expiry.
     */
    @OnClick({R.id.rv_best, R.id.rv_last, R.id.rv_record, R.id.btn_next})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.rv_best:
                playHighestScoreRecord();
                break;
            case R.id.rv_last:
                playLastRecord();
                break;
            case R.id.rv_record:
                handleRecordClickEvent();
                break;
            case R.id.btn_next:
                gotoNextQuestion(false);
                break;
        }
    }

    /**
     * The recorder is attached with this activity as listener only if SDK initialization succeeds,
     * and only then is the question list requested. A failed init shows a toast and finishes
     * without loading questions.
     */
    public void initLingYun() {
        asrRecorder = new ASRRecorder();
        lingYunUtils = new SpeechRecognizer();
        if (lingYunUtils.initSdk()) {
            lingYunUtils.initRecorder(asrRecorder, this);
            mPresenter.getQuestionList(languageId, busType);
        } else {
            initFailed();
        }
    }

    /**
     * The toast is posted to the UI thread because this method is also reached from handler and
     * presenter callbacks. finish is called directly.
     */
    public void initFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage("初始化失败，请重试！");
            }
        });
        finish();
    }

    /**
     * Toggles playback of the best-scoring recording: a tap while it plays stops it, otherwise any
     * playback is stopped and this file starts. The guard returns before reading testBean while
     * currentIndex is -1, and nothing happens when no best file exists yet.
     */
    public void playHighestScoreRecord() {
        if (currentIndex < 0 || currentIndex > testBean.questionList.size() - 1) {
            return;
        }
        final PronunciationBean curBean = testBean.questionList.get(currentIndex);
        if (!TextUtils.isEmpty(curBean.highestFilePath)) {
            // isHighestPlaying is set true only once playback actually starts, and false on stop,
            // finish or a UI refresh.
            if (curBean.isHighestPlaying) {
                AudioPlayer.getInstance().stop();
                tv_lb_highest.setText("最高");
                tvBestScore.setVisibility(View.VISIBLE);
                img_highest_play.setVisibility(View.INVISIBLE);
                curBean.isHighestPlaying = false;
            } else {
                // Starting new audio stops the other recording too, so the start callback also
                // resets the "本次" row and its flag.
                AudioPlayer.getInstance().stop();
                AudioPlayer.getInstance().play(curBean.highestFilePath, new AudioPlayer.AudioTrackListener() {
                    @Override
                    public void onAudioTrackPlaying(int curDuration) {
                    }

                    @Override
                    public void onAudioTrackStartPlay() {
                        tv_lb_highest.setText("点击停止");
                        tvBestScore.setVisibility(View.INVISIBLE);
                        img_highest_play.setVisibility(View.VISIBLE);
                        // The play icon's background must be an AnimationDrawable or this cast
                        // throws.
                        AnimationDrawable animationDrawable = (AnimationDrawable) img_highest_play.getBackground();
                        animationDrawable.start();

                        tv_lb_last.setText("本次");
                        tvLastScore.setVisibility(View.VISIBLE);
                        img_last_play.setVisibility(View.INVISIBLE);
                        curBean.isLastPlaying = false;
                        curBean.isHighestPlaying = true;
                    }

                    @Override
                    public void onAudioTrackPlayError() {
                    }

                    @Override
                    public void onAudioTrackPlayFinished() {
                        tv_lb_highest.setText("最高");
                        tvBestScore.setVisibility(View.VISIBLE);
                        img_highest_play.setVisibility(View.INVISIBLE);
                        curBean.isHighestPlaying = false;
                    }
                });
            }
        }
    }


    /**
     * Mirror of playHighestScoreRecord for the latest recording. It uses lastFilePath, the "本次"
     * row and isLastPlaying, and resets the best-score row when it starts.
     */
    public void playLastRecord() {
        if (currentIndex < 0 || currentIndex > testBean.questionList.size() - 1) {
            return;
        }
        final PronunciationBean curBean = testBean.questionList.get(currentIndex);
        if (!TextUtils.isEmpty(curBean.lastFilePath)) {
            if (curBean.isLastPlaying) {
                AudioPlayer.getInstance().stop();
                tv_lb_last.setText("本次");
                tvLastScore.setVisibility(View.VISIBLE);
                img_last_play.setVisibility(View.INVISIBLE);
                curBean.isLastPlaying = false;
            } else {
                AudioPlayer.getInstance().stop();
                AudioPlayer.getInstance().play(curBean.lastFilePath, new AudioPlayer.AudioTrackListener() {
                    @Override
                    public void onAudioTrackPlaying(int curDuration) {
                    }

                    @Override
                    public void onAudioTrackStartPlay() {
                        tv_lb_last.setText("点击停止");
                        tvLastScore.setVisibility(View.INVISIBLE);
                        img_last_play.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) img_last_play.getBackground();
                        animationDrawable.start();
                        tv_lb_highest.setText("最高");
                        tvBestScore.setVisibility(View.VISIBLE);
                        img_highest_play.setVisibility(View.INVISIBLE);
                        curBean.isLastPlaying = true;
                        curBean.isHighestPlaying = false;
                    }

                    @Override
                    public void onAudioTrackPlayError() {
                    }

                    @Override
                    public void onAudioTrackPlayFinished() {
                        tv_lb_last.setText("本次");
                        tvLastScore.setVisibility(View.VISIBLE);
                        img_last_play.setVisibility(View.INVISIBLE);
                        curBean.isLastPlaying = false;
                    }
                });
            }
        }
    }

    /**
     * Restarts the 60-second per-question limit. startTime is recorded only for the first
     * question, so the reported timeUsed covers the whole round.
     */
    public void startCountTime() {
        // Only the first call sets startTime; later calls, one per question, leave it alone.
        if (startTime == 0) startTime = System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
        }
        // A total of 60 000 ms with a tick every 1 000 ms. onFinish forces the move to the next
        // question.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The bar width is the screen width times the fraction of time left. For example,
                // 30 000 ms left on a 1080-pixel screen gives 1080 × 0.5 = 540 px. At 1 000 ms or
                // less the bar is set to 0.
                final int[] size = DeviceInfo.getAppScreenSize(PronunciationTestActivity.this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_progress.getLayoutParams();
                if (millisUntilFinished > 1000) {
                    layoutParams.width = (int) (size[0] * (millisUntilFinished / 60000f));
                } else {
                    layoutParams.width = 0;
                }
                view_progress.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinish() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_progress.getLayoutParams();
                layoutParams.width = 0;
                view_progress.setLayoutParams(layoutParams);
                // The recording and the recognition timeout are dropped before moving on.
                // gotoNextQuestion(true) skips the "still busy" and "unanswered" checks, so an
                // unanswered question is left behind.
                asrRecorder.cancel();
                stopRecognizeTimeoutCountdown();
                gotoNextQuestion(true);
            }
        };
        timer.start();
    }

    /**
     * On a manual request (istime false), moving on is refused while recording, recognizing or
     * scoring is in progress, or while the current question has no score yet (mState 0). A refusal
     * only turns the question border red. After the last question it records endTime and requests
     * the round result. Otherwise it restarts the timer and shows the next question.
     */
    public void gotoNextQuestion(boolean istime) {
        AudioPlayer.getInstance().stop();
        // The red-bordered background is the only feedback. The next refreshUIByCurrentRecordState
        // restores the white one.
        if (!istime && (recordState == RECORD_STATE_RECODING || recordState == RECORD_STATE_ASRING || recordState == RECORD_STATE_REQUEST_RESULT)) {
            ll_question.setBackgroundResource(R.drawable.shape_corn_line_red_bg_white_5);
            return;
        }
        // On the last question a timer expiry skips the mState check, so the result is requested
        // even with the question unanswered.
        if (currentIndex == testBean.questionList.size() - 1) {
            if (!istime && testBean.questionList.get(currentIndex).mState == 0) {
                ll_question.setBackgroundResource(R.drawable.shape_corn_line_red_bg_white_5);
                return;
            }
            endTime = System.currentTimeMillis();
            mPresenter.getTestResult(testBean.testId);
            timer.cancel();
        } else {
            if (istime) {
                // Restarting the timer cancels the old one. The index then advances, and the
                // refresh shows the new question in WAITING_RECORD.
                startCountTime();
                currentIndex++;
                recordState = RECORD_STATE_WAITING_RECORD;
                refreshUIByCurrentRecordState();
            } else {
                if (testBean.questionList.get(currentIndex).mState == 0) {
                    ll_question.setBackgroundResource(R.drawable.shape_corn_line_red_bg_white_5);
                } else {
                    startCountTime();
                    currentIndex++;
                    recordState = RECORD_STATE_WAITING_RECORD;
                    refreshUIByCurrentRecordState();
                }
            }
        }
    }

    /**
     * Taps during ASRING or REQUEST_RESULT do nothing apart from the refresh at the end. A tap in
     * FINISHED re-records the same question, and currentWords is cleared so that fragments from
     * the previous attempt are not resubmitted.
     */
    public void handleRecordClickEvent() {
        switch (recordState) {
            case RECORD_STATE_WAITING_RECORD:
                recordState = RECORD_STATE_RECODING;
                currentWords = "";
                AudioPlayer.getInstance().stop();
                // From here audio arrives through onRecorderRecording and is appended to the
                // bean's current file.
                lingYunUtils.startRecording();
                break;
            case RECORD_STATE_RECODING:
                // Stopping the recording starts recognition, so the timeout is armed here. The
                // timeout is disarmed on RECOGNIZE_COMPLETE, on a recorder error or in onDestroy.
                recordState = RECORD_STATE_ASRING;
                lingYunUtils.stopRecording();
                startRecognizeTimeoutCountdown();
                break;
            case RECORD_STATE_ASRING:
                break;
            case RECORD_STATE_REQUEST_RESULT:
                break;
            case RECORD_STATE_FINISHED:
                currentWords = "";
                recordState = RECORD_STATE_RECODING;
                AudioPlayer.getInstance().stop();
                lingYunUtils.startRecording();
                break;
            default:
                break;
        }
        // Runs for every tap, including the ignored states.
        refreshUIByCurrentRecordState();
    }

    /**
     * First sets the microphone area and score rows for recordState. Then, when currentIndex is
     * valid, fills in the question text, the index, the scores and the playback widgets for the
     * current bean.
     */
    public void refreshUIByCurrentRecordState() {
        switch (recordState) {
            case RECORD_STATE_WAITING_RECORD:
                mProTestVlv.setVisibility(View.INVISIBLE);
                imgRecordState.setImageResource(R.drawable.icon_mic_white);
                tvRecordState.setText("点击话筒，开始录音");
                tv_lb_last.setText("本次");
                tvLastScore.setVisibility(View.VISIBLE);
                img_last_play.setVisibility(View.INVISIBLE);
                tv_lb_highest.setText("最高");
                tvBestScore.setVisibility(View.VISIBLE);
                img_highest_play.setVisibility(View.INVISIBLE);
                ll_best.setVisibility(View.GONE);
                ll_last.setVisibility(View.GONE);
                break;
            case RECORD_STATE_RECODING:
                imgRecordState.setImageResource(R.drawable.icon_stop_white);
                tvRecordState.setText("录音中...");
                ll_best.setVisibility(View.GONE);
                ll_last.setVisibility(View.GONE);
                mProTestVlv.setVisibility(View.VISIBLE);
                break;
            case RECORD_STATE_ASRING:
                imgRecordState.setImageResource(R.drawable.icon_mic_white);
                tvRecordState.setText("识别中...");
                ll_best.setVisibility(View.GONE);
                ll_last.setVisibility(View.GONE);
                mProTestVlv.setVisibility(View.INVISIBLE);
                break;
            case RECORD_STATE_REQUEST_RESULT:
                imgRecordState.setImageResource(R.drawable.icon_mic_white);
                tvRecordState.setText("评分中...");
                ll_best.setVisibility(View.GONE);
                ll_last.setVisibility(View.GONE);
                mProTestVlv.setVisibility(View.INVISIBLE);
                break;
            case RECORD_STATE_FINISHED:
                imgRecordState.setImageResource(R.drawable.icon_mic_white);
                tvRecordState.setText("重新录");
                mProTestVlv.setVisibility(View.INVISIBLE);
                // In FINISHED, each score row is shown only if its score is above 0. INVISIBLE
                // keeps its space, while the other states use GONE.
                if (testBean.questionList == null) {
                    ll_best.setVisibility(View.INVISIBLE);
                    ll_last.setVisibility(View.VISIBLE);
                } else {
                    ll_best.setVisibility(testBean.questionList.get(currentIndex).highestScore > 0 ? View.VISIBLE :
                            View.INVISIBLE);
                    ll_last.setVisibility(testBean.questionList.get(currentIndex).lastScore > 0 ? View.VISIBLE :
                            View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        // currentIndex is tested first, so testBean, which is null before loading, is not read
        // while currentIndex is -1.
        if ((currentIndex >= 0) && (currentIndex <= testBean.questionList.size() - 1)) {
            PronunciationBean bean = testBean.questionList.get(currentIndex);
            tvWords.setText(bean.question);
            // Html.fromHtml does not resolve "@color/..." references, so the font tag gets
            // default_color as a hex value. The text reads like "1/10".
            String indexStr = "<font color='" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.default_color)) + "'>" + (currentIndex + 1) + "</font>" + "/" + testBean
                    .questionList.size();
            tv_index.setText(Html.fromHtml(indexStr));
            tvBestScore.setText(bean.highestScore + "分");
            tvLastScore.setText(bean.lastScore + "分");
            // On the last question the next button becomes a full-width "view result" button.
            // Nothing reverts this, since currentIndex only increases.
            if (currentIndex == testBean.questionList.size() - 1) {
                ViewGroup.LayoutParams layoutParams = btn_next.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                btn_next.setLayoutParams(layoutParams);
                btn_next.setBackgroundResource(R.drawable.shape_corn_bg_default_5);
                btn_next.setTextColor(Color.WHITE);
                btn_next.setText("立即查看本轮测评结果");
            }
            // The playback flags are cleared together with the play icons below, so that the next
            // tap on a row starts playback instead of stopping it.
            bean.isHighestPlaying = false;
            bean.isLastPlaying = false;
            tv_lb_last.setText("本次");
            tvLastScore.setVisibility(View.VISIBLE);
            img_last_play.setVisibility(View.INVISIBLE);
            tv_lb_highest.setText("最高");
            tvBestScore.setVisibility(View.VISIBLE);
            img_highest_play.setVisibility(View.INVISIBLE);
        }
        // The notice is shown on the first question only.
        rl_notice.setVisibility(currentIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        // Clears any red border that gotoNextQuestion set.
        ll_question.setBackgroundResource(R.drawable.shape_corn_bg_white_5);
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity alive. A message is dropped once the activity has been collected.
     */
    private static class WeakRefHandler extends Handler {

        private WeakReference<PronunciationTestActivity> ref = null;

        public WeakRefHandler(PronunciationTestActivity activity) {
            ref = new WeakReference<PronunciationTestActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {

            if (ref.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_REFRESH_UI:
                    ref.get().refreshUIByCurrentRecordState();
                    break;
                case MSG_TYPE_RECOG_COMPLETE:
                    // Moves the recording just finished to lastFilePath and clears
                    // currentFilePath, so that onRecorderRecording starts a new file on the next
                    // attempt. This message is queued before asrSucceed's score request, so
                    // lastFilePath is already set when requestResultSucceed copies it into
                    // highestFilePath.
                    PronunciationBean bean = ref.get().testBean.questionList.get(ref.get().currentIndex);
                    bean.lastFilePath = bean.currentFilePath;
                    bean.currentFilePath = "";
                    break;
                case MSG_TYPE_REQUEST_SCORE:
                    // 获取本次识别结果
                    String words = (String) msg.obj;
                    // '#' is stripped, and if nothing but whitespace remains no score is
                    // requested. For example, "# " becomes " ", which trims to empty, so the
                    // question goes to FINISHED with a toast.
                    words = words.replace("#", "");

                    if (!TextUtils.isEmpty(words.trim())) {
                        // Sends the text with the test id and the current question id. The answer
                        // comes back through requestResultSucceed or requestResultFailed, matched
                        // by questionId.
                        ref.get().mPresenter.getScore(ref.get().testBean.testId, ref
                                .get()
                                .testBean.questionList.get(ref.get().currentIndex).questionId, words);
                    } else {
                        ref.get().recordState = RECORD_STATE_FINISHED;
                        ref.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage("未识别成功");
                            }
                        });
                        ref.get().refreshUIByCurrentRecordState();
                    }

                    break;
                case MSG_TYPE_ASR_ERROR:
                    // Recognition errors leave the question in FINISHED, so the user can record
                    // again.
                    ref.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage("识别失败");
                        }
                    });
                    ref.get().recordState = RECORD_STATE_FINISHED;
                    ref.get().refreshUIByCurrentRecordState();
                    break;
                case MSG_TYPE_ERROR_FINISH:
                    // Errors that end the test go to initFailed, which shows a toast and finishes
                    // the activity.
                    ref.get().initFailed();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Fires when recognition has not completed within the timeout. It cancels the recorder and,
     * through asrFailed, sets FINISHED so that the user can record again.
     */
    private Runnable mRecognizeTimeoutCountdownRunnable = new Runnable() {

        @Override
        public void run() {
            lingYunUtils.cancelRecording(asrRecorder);
            asrFailed("识别超时");
        }
    };

    /**
     * removeCallbacks removes every pending post of this same runnable object, so stopping the
     * countdown clears it however many times it was armed.
     */
    private void startRecognizeTimeoutCountdown() {
        mUIHandle.postDelayed(mRecognizeTimeoutCountdownRunnable, RECOGNIZE_TIMEOUT_COUNTDOWN);
    }

    private void stopRecognizeTimeoutCountdown() {
        mUIHandle.removeCallbacks(mRecognizeTimeoutCountdownRunnable);
    }


    public void asrSucceed(String words) {
        // 识别结束，发出界面上的提示
        recordState = RECORD_STATE_REQUEST_RESULT;
        // recordState changes to REQUEST_RESULT before the message is sent. From then on,
        // onRecorderEventRecogFinsh ignores any further results, because it acts only in ASRING or
        // RECODING.
        Message msgRecogComplete = mUIHandle.obtainMessage(MSG_TYPE_REQUEST_SCORE, words);
        mUIHandle.sendMessage(msgRecogComplete);
    }

    /**
     * The UI refresh goes through the handler, so this method can be called from a recorder or
     * timeout callback without touching views directly.
     */
    public void asrFailed(String reason) {
        asrRecorder.cancel();
        recordState = RECORD_STATE_FINISHED;
        Message msgRefreshUI = mUIHandle.obtainMessage(MSG_REFRESH_UI, null);
        mUIHandle.sendMessage(msgRefreshUI);
    }

    /**
     * Finds the bean by questionId and marks it answered (mState 1, which gotoNextQuestion
     * requires for a manual move). It stores lastScore and raises highestScore along with its
     * file. For example, a best of 70 and a score of 85 give a best of 85 with highestFilePath =
     * lastFilePath, while a score of 70 or 60 leaves the best untouched. If no id matches, index
     * stays 0.
     */
    public void requestResultSucceed(String questionId, int score) {
        int index = 0;
        for (int i = 0; i < testBean.questionList.size(); i++) {
            PronunciationBean bean = testBean.questionList.get(i);
            if (bean.questionId.equals(questionId)) {
                bean.mState = 1;
                bean.lastScore = score;
                if (bean.highestScore < score) {
                    bean.highestScore = score;
                    bean.highestFilePath = bean.lastFilePath;
                }
                index = i;
                break;
            }
        }
        // The UI changes only if the scored question is still on screen. A score that arrives
        // after the user has moved on updates just the bean.
        if (index == currentIndex) {
            recordState = RECORD_STATE_FINISHED;
            refreshUIByCurrentRecordState();
        }
    }

    /**
     * Every scoring failure returns the question to FINISHED, so the user can record again.
     */
    public void requestResultFailed(String questionId, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage("请求失败,请重录");
            }
        });
        recordState = RECORD_STATE_FINISHED;
        refreshUIByCurrentRecordState();
    }

    /**
     * The countdown dialog is shown first, and the per-question timer starts only when it is
     * dismissed. testBean and currentIndex are set before the refresh reads them.
     */
    public void getQuestionListSucceed(PronunciationTestBean testBean) {
        showCountDownDialog();
        this.testBean = testBean;
        currentIndex = 0;
        refreshUIByCurrentRecordState();
    }

    /**
     * Disables the next button, then shows the failure toast and finishes.
     */
    public void getQuestionListFailed(String msg) {
        btn_next.setEnabled(false);
        initFailed();
    }

    /**
     * asrRecorder is non-null only after initLingYun has run. Releasing the recorder and the SDK
     * is therefore skipped when the activity closes before initialization.
     */
    public void releaseAll() {
        if (timer != null) timer.cancel();
        if (asrRecorder != null) {
            asrRecorder.release();
            HciCloudSys.hciRelease();
        }
        AudioPlayer.getInstance().stop();
    }


    /**
     * Audio is written only while in RECODING, so chunks that arrive after the stop tap are not
     * saved. The file is named at the first chunk from seconds since the epoch plus ".record", and
     * later chunks are appended. The volume is capped at 7 for the voice line, so a reading of 12
     * is drawn as 7.
     */
    @Override
    public void onRecorderRecording(byte[] bytes, int volume) {

        if (recordState == RECORD_STATE_RECODING) {
            PronunciationBean bean = testBean.questionList.get(currentIndex);
            if (TextUtils.isEmpty(bean.currentFilePath)) {
                bean.currentFilePath = RootConfig.VOICE_PATH + String.valueOf(System.currentTimeMillis() / 1000) +
                        ".record";
            }
            FileUtil.writeToFile(bean.currentFilePath, bytes);
        }

        if (mProTestVlv != null) {
            mProTestVlv.setVolume(volume > 7 ? 7 : volume);
        }
    }

    /**
     * No branch here changes state; progress comes from the recognition-finished and error
     * callbacks.
     */
    @Override
    public void onRecorderEventStateChange(RecorderEvent event) {
        // 检测录音机的状态改变，如开始录音，并开始识别，识别中等
        if (event == RecorderEvent.RECORDER_EVENT_BEGIN_RECORD) {

        } else if (event == RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE) {

        } else if (event == RecorderEvent.RECORDER_EVENT_RECOGNIZE_PROCESS) {

        } else if (event == RecorderEvent.RECORDER_EVENT_NO_VOICE_INPUT) {

        } else if (event == RecorderEvent.RECORDER_EVENT_END_RECORD) {

        }
    }

    /**
     * Error codes 12 and 201 end the whole test through MSG_TYPE_ERROR_FINISH. Every other code
     * cancels the recorder and the recognition timeout here, then posts MSG_TYPE_ASR_ERROR, which
     * returns the question to FINISHED.
     */
    @Override
    public void onRecorderEventError(RecorderEvent event, int errorCode) {
        // 错误信息
        String errorStr;
        if (errorCode == 0) {
            errorStr = "";
        } else {
            errorStr = "错误码为：" + errorCode;
        }

        // 这两个错误码直接结束测评，其余错误只提示识别失败
        if (errorCode == 12 || errorCode == 201) {
            Message msgErrorFinish = mUIHandle.obtainMessage(MSG_TYPE_ERROR_FINISH, errorCode);
            mUIHandle.sendMessage(msgErrorFinish);
            return;
        } else {
            if (null != asrRecorder) {
                asrRecorder.cancel();
            }
            stopRecognizeTimeoutCountdown();

            Message msgAsrError = mUIHandle.obtainMessage(MSG_TYPE_ASR_ERROR, errorCode);
            mUIHandle.sendMessage(msgAsrError);
        }
    }

    /**
     * Intermediate recognition results are ignored; only the final callback is used.
     */
    @Override
    public void onRecorderEventRecogProcess(RecorderEvent event,
                                            AsrRecogResult asrRecogResult) {

    }

    /**
     * On RECOGNIZE_COMPLETE the timeout is disarmed, and if still in ASRING the recorder is
     * cancelled and the file is rotated through MSG_TYPE_RECOG_COMPLETE. The top recognition item
     * is then appended to currentWords unless currentWords already ends with it, so "hello " plus
     * "hello" stays "hello ". Text is only submitted in ASRING; in RECODING the fragments are just
     * collected.
     */
    @Override
    public void onRecorderEventRecogFinsh(RecorderEvent event, AsrRecogResult result) {
        // 识别结束事件
        if (event == RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE) {
            // 停止识别超时倒计时
            stopRecognizeTimeoutCountdown();
            if (recordState == RECORD_STATE_ASRING) {
                asrRecorder.cancel();
                Message msgRecogComplete = mUIHandle.obtainMessage(MSG_TYPE_RECOG_COMPLETE, "状态为：识别结束");
                mUIHandle.sendMessage(msgRecogComplete);
            }
        }
        if (result != null) {
            if (recordState != RECORD_STATE_ASRING && recordState != RECORD_STATE_RECODING) {
                return;
            }
            String words = "未能正确识别,请重新输入";
            // With no items, words keeps the default notice. It is shown as a toast only if
            // currentWords is also empty.
            if (result.getRecogItemList().size() > 0) {
                words = ((AsrRecogItem) result.getRecogItemList().get(0)).getRecogResult();
                if (!currentWords.endsWith(words + " ")) {
                    currentWords = currentWords + words + " ";
                }
            }
            // An empty currentWords counts as a recognition failure. Any earlier fragment still
            // gets submitted even if this result had no items.
            if (recordState == RECORD_STATE_ASRING) {
                if (!TextUtils.isEmpty(currentWords)) {
                    asrSucceed(currentWords);
                } else {
                    asrFailed("");
                    final String sResult = words;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.showMessage(sResult);
                        }
                    });
                }
            }
        }
    }

    public void timeOut() {
    }


    /**
     * Passes busType, lanId, the result as JSON and the elapsed time to TestResultActivity. For
     * example, startTime 100 000 and endTime 400 000 give (400 000 − 100 000) / 1000 = 300
     * seconds. A null bean leaves the user on this screen.
     */
    public void requestTestResultSucceed(TestResultBean bean) {
        if (bean != null) {
            bean.mType = 1;
            Bundle bundle = new Bundle();
            bundle.putString("busType", busType);
            bundle.putString("lanId", this.languageId);
            bundle.putString("liveHistoryBeans", JsonUtils.toJson(bean));
            bundle.putString("timeUsed", DateUtil.formatSecondsToTimeStr((endTime - startTime) / 1000));
            bundle.putBoolean("hasPassedVoice", true);
            goActivity(TestResultActivity.class, bundle, true);
        }
    }

    /**
     * Shows the message only. On the last question, pressing next again sends the result request
     * once more, because that question is already scored.
     */
    public void requestTestResultFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(msg);
            }
        });
    }

    /**
     * The per-question timer starts only when this dialog is dismissed.
     */
    private void showCountDownDialog() {
        CountDownTimerDialog countDownTimerDialog = new CountDownTimerDialog(this);
        countDownTimerDialog.setTotalTime(3);
        countDownTimerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startCountTime();
            }
        });
        countDownTimerDialog.start();
    }

    /**
     * 展示中断提示
     */
    public void showBreakOutNotice() {
        // Any dialog already showing is dismissed, so at most one exit dialog is open. Cancel just
        // drops the reference. Confirm posts "update_evaluation_data" on the default EventBus,
        // then finishes.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.icon_test_break_out)
                .setTitle(R.string.stop_test).setContent(R.string.test_break_out_notice).setLeft(R.string.cancel)
                .setRight(R.string.sure_exit).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        mCommonPeDialog = null;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                        finish();
                    }
                }).build();
        mCommonPeDialog.show();
    }

    @Override
    public void onBackPressed() {
        showBreakOutNotice();
    }
}
