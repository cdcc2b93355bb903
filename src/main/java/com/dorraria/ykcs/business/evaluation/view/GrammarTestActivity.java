/*
 * Runs a timed grammar quiz. initData reads the test settings from the launching intent's "bundle"
 * extra and asks the presenter for the paper, and getQuestionListSucceed builds one
 * GrammarTestQuestionFragment per question inside a ViewPager. Once a three-count dialog closes, a
 * 15-minute CountDownTimer runs and shrinks a progress bar, and each page change calls refreshUI
 * to redraw the score, the position and the prev/next buttons. Answers are kept in the myAnswer
 * field of each question in testBean, written through questionDone. submitAnswers sends them
 * through the presenter, either from the next button on the last page (with a confirmation when
 * some are unanswered) or when time runs out.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.GrammarAnswerBean;
import com.dorraria.ykcs.business.evaluation.bean.GrammarQuestionBean;
import com.dorraria.ykcs.business.evaluation.bean.GrammarTestBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.business.evaluation.presenter.GrammarTestPresenter;
import com.dorraria.ykcs.business.evaluation.view.adapter.BaseFragmentPagerAdapter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CountDownTimerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 语法测试
 */

public class GrammarTestActivity extends RootActivity<GrammarTestActivity, GrammarTestPresenter> {

    @BindView(R.id.rl_notice)
    View rl_notice;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.view_progress)
    View view_progress;
    @BindView(R.id.view_space)
    View view_space;
    @BindView(R.id.btn_prev)
    Button btn_prev;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_left_time)
    TextView tv_left_time;
    @BindView(R.id.ll_time_count)
    View ll_time_count;
    /**
     * The paper returned by the presenter; null until getQuestionListSucceed runs, which is why
     * gotoNextQuestion checks it.
     */
    GrammarTestBean testBean;
    BaseFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * One page per question, in the same order as testBean.questionList, so a pager position
     * equals a question index.
     */
    List<Fragment> fragmentList;
    CountDownTimer timer;
    /**
     * The one dialog currently on screen; each method that shows a dialog first dismisses the
     * existing one, and the click handlers reset this to null.
     */
    private CommonPeDialog mCommonPeDialog;
    private boolean isFirstTest;
    /**
     * Wall-clock millis at timer start and at submission; their difference gives the time used
     * that is passed to the result screen.
     */
    private long startTime, endTime;
    /**
     * Defaults that initData replaces with the bundle values; if a key is absent, Bundle.getString
     * yields null and overwrites the default.
     */
    private String lanId = "2";
    private String busType = "1";
    private boolean hasPassedVoice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_test);
        ButterKnife.bind(this);
        // initData may call finish() and return when no bundle was passed; initView still runs
        // afterward and only touches bound views.
        initData();
        initView();
    }

    public void initData() {
        // Pauses order taking for the length of the test; onDestroy resumes it.
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().stopAcceptTakingOrder();
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        this.isFirstTest = bundle.getBoolean("isFirstTest");
        this.lanId = bundle.getString("lanId");
        this.busType = bundle.getString("busType");
        this.hasPassedVoice = bundle.getBoolean("hasPassedVoice");

        // The reply arrives in getQuestionListSucceed or getQuestionListFailed.
        mPresenter.getQuestionList(this.lanId, this.busType);
    }

    public void initDataToView() {

    }


    public void initView() {
        setTitle("语法测评");
        ll_time_count.setVisibility(View.GONE);
        // Routes the title bar's back arrow through onBackPressed, so it gets the same exit
        // confirmation as the system back key.
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().startAcceptTakingOrder();
        }
        // Cancels the countdown so onFinish cannot call timeOut and submit after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new GrammarTestPresenter(getApplicationContext(), this);
    }

    /**
     * Wired by the ViewBinding class, whose listeners debounce rapid repeated taps.
     */
    @OnClick({R.id.btn_prev, R.id.btn_next})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev:
                gotoPrevQuestion();
                break;
            case R.id.btn_next:
                gotoNextQuestion();
                break;
        }
    }


    /**
     * 获取试卷成功。
     */
    public void getQuestionListSucceed(GrammarTestBean data) {
        testBean = data;
        fragmentList = new ArrayList<>();
        GrammarTestQuestionFragment fragment;
        // Each fragment receives its question as JSON under "liveHistoryBeans" plus its position,
        // and reports answers to the presenter rather than to this activity.
        for (int i = 0; i < testBean.questionList.size(); i++) {
            GrammarQuestionBean bean = testBean.questionList.get(i);
            fragment = new GrammarTestQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("liveHistoryBeans", JsonUtils.toJson(bean));
            bundle.putInt("questionIndex", i);
            fragment.setArguments(bundle);
            fragment.setCallback(mPresenter);
            fragmentList.add(fragment);
        }
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Keeps up to 40 pages on each side of the current one alive, instead of ViewPager's
        // default of one.
        viewPager.setOffscreenPageLimit(40);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // refreshUI runs only on page changes, so the state for the first page is set by
                // hand just below.
                refreshUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btn_prev.setVisibility(View.GONE);
        view_space.setVisibility(View.GONE);
        tv_result.setText("");
        // Shows the first-page position, for example "1/20" with the 1 highlighted, which matches
        // what refreshUI produces for item 0.
        String indexStr = "<font color='#C84C4F'>1</font>/" + fragmentList.size();
        tv_index.setText(Html.fromHtml(indexStr));

        // The countdown starts only when this dialog is dismissed, so the lead-in does not count
        // against the time.
        showCountDownDialog();
    }

    /**
     * 获取试卷失败
     */
    public void getQuestionListFailed(String msg) {
        ToastUtil.showMessage(msg);
        // Without a paper there is nothing to show, so the screen closes after the message.
        finish();
    }


    public void requestTestResultSucceed(TestResultBean resultBean) {
        // A null result does nothing and leaves the user on this screen.
        if (resultBean != null) {
            resultBean.mType = 2;
            Bundle bundle = new Bundle();
            bundle.putString("busType", this.busType);
            bundle.putString("lanId", this.lanId);
            bundle.putBoolean("hasPassedVoice", this.hasPassedVoice);
            bundle.putString("liveHistoryBeans", JsonUtils.toJson(resultBean));
            // Example: an endTime - startTime of 125400 ms becomes 125 seconds before formatting.
            bundle.putString("timeUsed", DateUtil.formatSecondsToTimeStr((endTime - startTime) / 1000));
            goActivity(TestResultActivity.class, bundle, true);
        }
    }

    public void requestTestResultFailed(String msg) {

    }


    /**
     * 开始计时
     */
    public void startCountTime() {
        startTime = System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
        }
        // Fifteen minutes (900000 ms), ticking once per second; onFinish calls timeOut.
        timer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_left_time.setText("倒计时 " + DateUtil.formatSecondsToTimeStr(millisUntilFinished / 1000));
                int[] sizes = DeviceInfo.getAppScreenSize(GrammarTestActivity.this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_progress.getLayoutParams();
                // Scales the bar by the remaining fraction. With 450000 ms left and sizes[0] of
                // 1080, the width is 1080 * 0.5 = 540. The float divisor matters because long
                // division would give 0 at every tick before the timer runs out.
                layoutParams.width = (int) (sizes[0] * (millisUntilFinished / (15 * 60f * 1000)));
                view_progress.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinish() {
                timeOut();
            }
        };
        timer.start();
    }

    /**
     * 时间已到，停止答题，提交答案
     */
    public void timeOut() {
        // Closes any open dialog, such as the unanswered-questions prompt, so its buttons cannot
        // send the paper a second time.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        mCommonPeDialog = null;
        // Passing false skips the unanswered check, so the paper is sent as it stands when time
        // runs out.
        submitAnswers(false);

    }

    /**
     * 单选完自动跳转至下一道式题目
     */
    public void autoGotoNextQuestion() {
        // On the last question the paper is submitted at once; otherwise the page turns after 500
        // ms, leaving the coloured answer on screen for that long.
        if (viewPager.getCurrentItem() == fragmentList.size() - 1) {
            submitAnswers(true);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoNextQuestion();
                }
            }, 500);
        }
    }

    /**
     * 点击下一题
     */
    public void gotoNextQuestion() {
        // Ignores taps that come before the paper has loaded.
        if (fragmentList == null || testBean == null) {
            return;
        }
        if (viewPager.getCurrentItem() < fragmentList.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            // On the last page the next button acts as submit, matching the "提交答案" label that
            // refreshUI sets there.
            submitAnswers(true);
        }

    }

    /**
     * 点击上一题
     */
    public void gotoPrevQuestion() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else {
            ToastUtil.showMessage("当前已经为第一题");
        }
    }

    /**
     * 提交答案
     */
    public void submitAnswers(boolean isPostBtnClick) {
        List<GrammarAnswerBean> answerList = new ArrayList<>();
        int unDoIndex = -1;
        for (int i = 0; i < testBean.questionList.size(); i++) {
            GrammarQuestionBean bean = testBean.questionList.get(i);
            // A myAnswer of 0 marks an unanswered question, and unDoIndex keeps only the first
            // one. Example: answers 2,0,3,0 give unDoIndex 1.
            if (bean.myAnswer == 0 && unDoIndex == -1) {
                unDoIndex = i;
            }
            // Unanswered questions are still sent, as "0".
            answerList.add(new GrammarAnswerBean(bean.questionId, bean.myAnswer + ""));
        }

        // Only a button press asks for confirmation; a timeout (false) or a fully answered paper
        // falls through to a direct submit.
        if (isPostBtnClick && unDoIndex >= 0) {
            if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
                mCommonPeDialog.dismiss();
            }
            final int finalUnDoIndex = unDoIndex;
            mCommonPeDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.icon_dialog_grammar_test_undo)
                    .setTitle(R.string.submit_answer)
                    .setContent(R.string.grammar_test_undo_notice)
                    .setLeft(R.string.cancel)
                    .setRight(R.string.sure_commit)
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickLeft(Dialog dialog) {
                            // Cancel jumps to the first unanswered question and leaves the timer
                            // running.
                            viewPager.setCurrentItem(finalUnDoIndex, true);
                            mCommonPeDialog = null;
                        }

                        @Override
                        public void clickRight(Dialog dialog) {
                            // Confirm stops the clock and sends the list built above, unanswered
                            // entries included.
                            endTime = System.currentTimeMillis();
                            if (timer != null) {
                                timer.cancel();
                            }
                            mPresenter.getTestResult(testBean.testId, answerList);
                            mCommonPeDialog = null;
                        }
                    })
                    .build();
            mCommonPeDialog.show();
            return;
        }

        // endTime is taken before the request is made, so the reported time does not include the
        // wait for the reply.
        endTime = System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
        }
        mPresenter.getTestResult(testBean.testId, answerList);
    }


    /**
     * 刷新UI
     */
    public void refreshUI() {
        // rightCount and falseCount are read from the presenter's fields each time the page
        // changes.
        String resultStr = "正确(<font color='#C84C4F'>" + mPresenter.rightCount + "</font>)/错误(<font color='#C84C4F'>" + mPresenter.falseCount + "</font>)";
        tv_result.setText(Html.fromHtml(resultStr));

        // The notice is shown only on the first question.
        rl_notice.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);

        // The position is one-based: pager item 4 of 10 shows "5/10".
        String indexStr = "<font color='#C84C4F'>" + (viewPager.getCurrentItem() + 1) + "</font>/" + fragmentList.size();
        tv_index.setText(Html.fromHtml(indexStr));

        int currentItemIndex = viewPager.getCurrentItem();
        // Labels are reset on every refresh, so leaving the last page restores "下一题" in place of
        // "提交答案".
        btn_prev.setText("上一题");
        btn_next.setText("下一题");
        if (currentItemIndex == 0) {
            btn_prev.setVisibility(View.GONE);
            view_space.setVisibility(View.GONE);
        } else {
            btn_prev.setVisibility(View.VISIBLE);
            view_space.setVisibility(View.VISIBLE);
        }
        // The last page turns the next button into a filled submit button; every other page uses
        // the outlined style.
        if (currentItemIndex == fragmentList.size() - 1) {
            btn_next.setBackgroundResource(R.drawable.shape_corn_bg_default_5);
            btn_next.setTextColor(Color.WHITE);
            btn_next.setText("提交答案");
        } else {
            btn_next.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
            btn_next.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
        }
    }

    /**
     * 题目完成同步
     */
    public void questionDone(int questionIndex, int myAnswer) {
        // The value stored here is what submitAnswers sends, where 0 counts as unanswered;
        // questionIndex must be a valid position in questionList.
        testBean.questionList.get(questionIndex).myAnswer = myAnswer;
    }


    /**
     * 显示倒计时提示框
     */
    private void showCountDownDialog() {
        CountDownTimerDialog timerDialog = new CountDownTimerDialog(this);
        // A three-count lead-in; when it closes, the time row appears and startCountTime runs.
        timerDialog.setTotalTime(3);
        timerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ll_time_count.setVisibility(View.VISIBLE);
                startCountTime();
            }
        });
        timerDialog.start();
    }

    /**
     * 重写返回按钮，处理中断答案操作
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back can only leave the screen through the
        // dialog's exit button.
        showBreakOutNotice();
    }

    /**
     * 退出中断测试提示
     */
    public void showBreakOutNotice() {
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        mCommonPeDialog = new CommonPeDialog.Builder(this)
                .setTopIcon(R.drawable.icon_test_break_out)
                .setTitle(R.string.stop_test)
                .setContent(R.string.test_break_out_notice)
                .setLeft(R.string.cancel)
                .setRight(R.string.sure_exit)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        // Cancel only drops the reference; the test and the timer carry on.
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        mCommonPeDialog = null;
                        // Posts "update_evaluation_data" on the default EventBus before closing;
                        // onDestroy then cancels the timer.
                        EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                        finish();
                    }
                })
                .build();
        mCommonPeDialog.show();
    }
}
