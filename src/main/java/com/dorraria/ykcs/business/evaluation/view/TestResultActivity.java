/*
 * Shows the outcome of a pronunciation (mType 1) or grammar (mType 2) evaluation and sends the
 * user on to the next step. onCreate binds views and then runs initData, initView and
 * initDataToView in that order. initData reads the "bundle" extra and parses a JSON-encoded
 * TestResultBean. initView sets the title, and initDataToView fills the score, time, notices,
 * three-step progress row and next button from isPass, mType and leftTimes. A click on the next
 * button reaches goToNext, which opens the grammar-test dialog, the appointment screen or a
 * retake; busType, lanId and hasPassedVoice are carried from the incoming extras to whichever
 * screen opens next.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.JsonUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用： 考试结果
 */

public class TestResultActivity extends RootActivity {

    @BindView(R.id.view_circle_1)
    View viewCircle1;
    @BindView(R.id.view_circle_2)
    View viewCircle2;
    @BindView(R.id.view_circle_3)
    View viewCircle3;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_result_not_pass)
    TextView tvResultNotPass;
    @BindView(R.id.img_pass)
    ImageView imgPass;
    @BindView(R.id.tv_result_notice_1)
    TextView tvResultNotice1;
    @BindView(R.id.tv_result_notice_2)
    TextView tvResultNotice2;
    @BindView(R.id.tv_program_1)
    TextView tvProgram1;
    @BindView(R.id.tv_program_2)
    TextView tvProgram2;
    @BindView(R.id.tv_program_3)
    TextView tvProgram3;
    @BindView(R.id.btn_go_next)
    Button btnGoNext;
    @BindView(R.id.btn_go_home)
    Button btnGoHome;
    @BindView(R.id.bg_program_1)
    View bg_program_1;
    @BindView(R.id.bg_program_2)
    View bg_program_2;
    @BindView(R.id.bg_program_3)
    View bg_program_3;

    /**
     * Stays null when the JSON extra is empty, which is why initView and initDataToView check it
     * before reading any field.
     */
    TestResultBean testResultBean;
    /**
     * busType and lanId are copied unchanged into every bundle this screen sends to the next
     * activity.
     */
    private String busType;
    private String lanId;
    /**
     * Forwarded only to the grammar test screen, both for a first attempt and for a retake.
     */
    private boolean hasPassedVoice;
    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still showing.
     */
    private CommonPeDialog mCommonPeDialog;
    /**
     * Shown as given after the time label; this screen never parses or formats it.
     */
    private String timeUsed;
    @BindView(R.id.test_result_trl_top_bg)
    RelativeLayout mTestResultTrlTopBg;//布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation_test_result);
        ButterKnife.bind(this);
        initData();
        initView();
        initDataToView();
    }

    @Override
    protected void createPresenter() {

    }

    public void initData() {
        // The scalar extras are read before the emptiness check, so they are set even when the
        // screen is about to close.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String liveHistoryBeansStr = bundle.getString("liveHistoryBeans");
        busType = bundle.getString("busType");
        lanId = bundle.getString("lanId");
        hasPassedVoice = bundle.getBoolean("hasPassedVoice");
        timeUsed = bundle.getString("timeUsed");
        if (TextUtils.isEmpty(liveHistoryBeansStr)) {
            finish();
            return;
        }
        // The parsed bean is not checked here; initView closes the screen if it comes back null.
        testResultBean = JsonUtils.fromJson(liveHistoryBeansStr, TestResultBean.class);
    }

    public void initView() {
        if (testResultBean == null) {
            finish();
            return;
        }
        // Only mType 1 gives the pronunciation title; any other value, such as 2 or 0, gives the
        // grammar title.
        String title;
        if (testResultBean.mType == 1) {
            title = "发音测评结果";
        } else {
            title = "语法测评结果";
        }
        setTitle(title);
    }

    public void initDataToView() {
        // Posted before the null check, so subscribers are told to refresh evaluation data even
        // when no result is shown.
        EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
        if (testResultBean == null) {
            return;
        }
        tvScore.setText(testResultBean.score + "");
        //计时
        tvTime.setText("用时：" + timeUsed);
        // In the progress row, a passed pronunciation test fills the first step and a passed
        // grammar test fills the first two. The third step stays outlined in gray in every branch
        // here. An mType other than 1 or 2 only hides the not-pass label.
        if (testResultBean.isPass == 1) {//已通过
            //状态显示
            tvResultNotPass.setVisibility(View.INVISIBLE);
            if (testResultBean.mType == 1) {
                // A pronunciation pass has a single notice line, so the second is removed from the
                // layout. The next button then leads to the grammar-test dialog in goToNext.
                tvResultNotice1.setText(R.string.pronunciation_test_pass_notice);
                tvResultNotice2.setVisibility(View.GONE);
                bg_program_1.setBackgroundResource(R.drawable.shape_corn_bg_default_32);
                tvProgram1.setText("通过");
                tvProgram1.setTextSize(14);
                tvProgram1.setTextColor(Color.WHITE);
                bg_program_2.setBackgroundResource(R.drawable.shape_line_corn_bg_e_32);
                tvProgram2.setTextColor(ContextCompat.getColor(this, R.color.gray_e));
                bg_program_3.setBackgroundResource(R.drawable.shape_line_corn_bg_e_32);
                tvProgram3.setTextColor(ContextCompat.getColor(this, R.color.gray_e));
                //显示前往语法测试
                btnGoNext.setText(R.string.goto_grammar_test);
            } else if (testResultBean.mType == 2) {
                // A grammar pass uses both notice lines, and the next button leads to the
                // appointment screen in goToNext.
                tvResultNotice1.setText(R.string.grammar_test_pass_notice_1);
                tvResultNotice2.setText(R.string.grammar_test_pass_notice_2);
                bg_program_1.setBackgroundResource(R.drawable.shape_corn_bg_default_32);
                tvProgram1.setText("通过");
                tvProgram1.setTextSize(14);
                tvProgram1.setTextColor(Color.WHITE);
                bg_program_2.setBackgroundResource(R.drawable.shape_corn_bg_default_32);
                tvProgram2.setText("通过");
                tvProgram2.setTextSize(14);
                tvProgram2.setTextColor(Color.WHITE);
                bg_program_3.setBackgroundResource(R.drawable.shape_line_corn_bg_e_32);
                tvProgram3.setTextColor(ContextCompat.getColor(this, R.color.gray_e));
                //显示立即预约
                btnGoNext.setText(R.string.order_online_test);
            }
        } else {
            //未通过更改布局颜色
            mTestResultTrlTopBg.setBackgroundResource(R.drawable.bg_test_result_fail);
            //测试圆图背景
            viewCircle2.setBackgroundResource(R.drawable.shape_corn_bg_eb8e93_130);
            // On failure, the header and the middle circle switch to the failure backgrounds and
            // the third circle is hidden but keeps its space.
            viewCircle3.setVisibility(View.INVISIBLE);
            //状态显示
            tvResultNotPass.setVisibility(View.VISIBLE);
            // The pass image is swapped for the not-pass label, and both notice lines are shown
            // whatever mType is.
            imgPass.setVisibility(View.INVISIBLE);
            tvResultNotice1.setVisibility(View.VISIBLE);
            tvResultNotice2.setVisibility(View.VISIBLE);
            if (testResultBean.mType == 1) {
                tvResultNotice1.setText(R.string.pronunciation_test_not_pass_notice_1);
                // With no attempts left (leftTimes 0), the notice shows nextTime in the
                // yyyy年MM月dd日 pattern. Otherwise it shows the plain retry notice.
                tvResultNotice2.setText(testResultBean.leftTimes == 0 ? String.format(getString(R.string.pronunciation_test_not_pass_notice_3), DateUtil.formLocalTime("yyyy年MM月dd日", testResultBean.nextTime)) : getString(R.string.pronunciation_test_not_pass_notice_2));
                // The retake button is hidden when no attempts remain, which matches goToNext only
                // retaking while leftTimes is above 0.
                btnGoNext.setVisibility(testResultBean.leftTimes == 0 ? View.GONE : View.VISIBLE);
                btnGoNext.setText(R.string.renew_evaluation);
                // The first step is marked failed with the b8 fill while the other two stay
                // outlined in gray.
                bg_program_1.setBackgroundResource(R.drawable.shape_corn_bg_b8_32);
                tvProgram1.setText("未通过");
                tvProgram1.setTextSize(14);
                tvProgram1.setTextColor(Color.WHITE);
                bg_program_2.setBackgroundResource(R.drawable.shape_line_corn_bg_e_32);
                tvProgram2.setTextColor(ContextCompat.getColor(this, R.color.gray_e));
                bg_program_3.setBackgroundResource(R.drawable.shape_line_corn_bg_e_32);
                tvProgram3.setTextColor(ContextCompat.getColor(this, R.color.gray_e));
            } else if (testResultBean.mType == 2) {
                // A failed grammar test still shows the first step as passed and marks the second
                // as failed.
                tvProgram2.setText("未通过");
                tvProgram2.setTextSize(14);
                tvResultNotice1.setText(R.string.grammar_test_not_pass_notice_1);
                // This makes the same date-or-retry choice as the pronunciation branch, using the
                // grammar strings.
                tvResultNotice2.setText(testResultBean.leftTimes == 0 ? String.format(getString(R.string.grammar_test_not_pass_notice_3), DateUtil.formLocalTime("yyyy年MM月dd日", testResultBean.nextTime)) : getString(R.string.grammar_test_not_pass_notice_2));
                bg_program_1.setBackgroundResource(R.drawable.shape_corn_bg_default_32);
                tvProgram1.setText("通过");
                tvProgram1.setTextSize(14);
                tvProgram1.setTextColor(Color.WHITE);
                bg_program_2.setBackgroundResource(R.drawable.shape_corn_bg_b8_32);
                tvProgram2.setTextColor(Color.WHITE);
                bg_program_3.setBackgroundResource(R.drawable.shape_line_corn_bg_e_32);
                tvProgram3.setTextColor(ContextCompat.getColor(this, R.color.gray_e));
                btnGoNext.setVisibility(testResultBean.leftTimes == 0 ? View.GONE : View.VISIBLE);
                //显示重新参加考试
                btnGoNext.setText(R.string.renew_evaluation);
            }
        }
    }

    @OnClick({R.id.btn_go_next, R.id.btn_go_home})
    void viewClick(View view) {
        // One handler serves both buttons and dispatches by view id.
        int i = view.getId();
        if (i == R.id.btn_go_home) {//返回首页
            finish();
        } else if (i == R.id.btn_go_next) {//下一步
            goToNext();
        }
    }

    /**
     * 下一步操作
     */
    private void goToNext() {
        // The bundle is filled only in the branches that open another screen; the dialog branch
        // builds its own.
        Bundle bundle = new Bundle();
        // After a pass, a pronunciation result opens the grammar-test dialog instead of navigating
        // directly. A grammar result opens the appointment screen with busType and lanId.
        if (testResultBean.isPass == 1) {
            switch (testResultBean.mType) {
                case 1:
                    showGrammarTestDilaog();
                    break;
                case 2:
                    //跳转预约口语课 需要传过来的数值为 busType   lanId
                    bundle.putString("busType", busType);
                    bundle.putString("lanId", lanId);
                    goActivity(AppointmentSpeakingTimeActivity.class, bundle, true);
                    break;
                default:
                    break;
            }

        } else {
            //测评机会没用完  进入测评
            if (testResultBean.leftTimes > 0) {
                //可以重新参加考试
                switch (testResultBean.mType) {
                    // Each retake sends isFirstTest false. Only the grammar retake also passes
                    // hasPassedVoice, mirroring what the dialog sends for a first grammar attempt.
                    case 1:
                        //进入发音测评
                        bundle.putString("busType", busType);
                        bundle.putString("lanId", lanId);
                        bundle.putBoolean("isFirstTest", false);
                        goActivity(PronunciationTestActivity.class, bundle, true);
                        break;
                    case 2:
                        //进入语法测评
                        bundle.putString("busType", busType);
                        bundle.putString("lanId", lanId);
                        bundle.putBoolean("isFirstTest", false);
                        bundle.putBoolean("hasPassedVoice", hasPassedVoice);
                        goActivity(GrammarTestActivity.class, bundle, true);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 显示前往语法测试
     */
    private void showGrammarTestDilaog() {
        // The right button starts the grammar test as a first attempt (isFirstTest true) with the
        // same busType, lanId and hasPassedVoice. The left button's callback does nothing here.
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.icon_dialog_grammar_test)
                .setTitle(R.string.grammar_test).setContent(R.string.grammar_test_start_notice_1).setRight(R.string.start)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog dialog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("busType", busType);
                        bundle.putString("lanId", lanId);
                        bundle.putBoolean("isFirstTest", true);
                        bundle.putBoolean("hasPassedVoice", hasPassedVoice);
                        goActivity(GrammarTestActivity.class, bundle, true);
                    }

                    @Override
                    public void clickLeft(Dialog dialog) {

                    }
                }).build();
        // The second content line is set on the built dialog, not through the builder, and must be
        // set before show().
        mCommonPeDialog.setContent2("15分钟");
        mCommonPeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-visible dialog from outliving the activity window it is
        // attached to.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
    }
}
