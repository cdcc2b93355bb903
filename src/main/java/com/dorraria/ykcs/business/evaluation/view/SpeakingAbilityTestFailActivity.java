/*
 * Shows the speaking test result for a failed attempt: the score, and a sentence with the next
 * time a test may be requested. Both come from a parcelable result passed in by the launching
 * intent. onCreate sets the layout, binds the views, loads the result, styles the title bar and
 * fills the texts, in that order, because the fill step reads the loaded result through the bound
 * views. The title bar's right image and the underlined reason text both open the feedback screen.
 * The main button asks the activity manager to finish every activity except MainActivity. Each
 * click also passes through an analytics aspect hook.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RootActivity;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.business.setting.view.FeedBackActivity;
import com.dorraria.ykcs.common.bean.OnlineTestNotifyBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpeakingAbilityTestFailActivity extends RootActivity {
    @BindView(R.id.speaking_test_tv_score)
    TextView mSpeakingTestTvScore;
    @BindView(R.id.speaking_test_tv_next_evaluation_time)
    TextView mSpeakingTestTvNextEvaluationTime;
    @BindView(R.id.speaking_test_tv_has_reason)
    TextView mSpeakingTestTvHasReason;
    @BindView(R.id.speaking_test_bt)
    Button mSpeakingTestBt;

    /**
     * Set once in initData and read by initDataToView; it is null before that.
     */
    private OnlineTestNotifyBean mOnlineTestNotifyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_ability_test_fail);
        // Binding needs the content view in place, so it must follow setContentView.
        ButterKnife.bind(this);
        initData();
        initView();
        initDataToView();
    }

    @Override
    protected void createPresenter() {

    }

    public void initData() {
        // Expects a Bundle extra named "bundle" that holds the result under "test_result". Without
        // the outer bundle this line throws a NullPointerException. Without the inner key the
        // field stays null and initDataToView fails on it.
        mOnlineTestNotifyBean = getIntent().getBundleExtra("bundle").getParcelable("test_result");
    }

    public void initView() {
        // titleViews is the title bar holder inherited from RootActivity. The left image is hidden
        // here and the right image is given the reason icon and made visible.
        titleViews.left_container_left_image.setVisibility(View.GONE);
        setTitle(R.string.speaking_test_result_title);
        titleViews.right_container_right_image.setImageResource(R.drawable.speaking_test_result_reason);
        titleViews.right_container_right_image.setVisibility(View.VISIBLE);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        mSpeakingTestTvHasReason.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void initDataToView() {
        mSpeakingTestTvScore.setText(mOnlineTestNotifyBean.score);
        // nextTime fills the single %s of the message. The message says this year's one test
        // chance is used up and names when a new test can be requested.
        mSpeakingTestTvNextEvaluationTime.setText(String.format("本年度的1次测评机会已用完，再次申请测评时间为%s。再接再厉，我们明年再会~", mOnlineTestNotifyBean.nextTime));
    }

    @OnClick({R.id.right_container_right_image, R.id.speaking_test_tv_has_reason, R.id.speaking_test_bt})
    public void onViewClicked(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onViewClickedJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    // The title image and the reason text fall through to the same case, so both
                    // open feedback.
                    case R.id.right_container_right_image:
                    case R.id.speaking_test_tv_has_reason:
                        goActivity(FeedBackActivity.class, false);
                        break;
                    case R.id.speaking_test_bt:
                        // The main button leaves MainActivity as the one activity kept by the
                        // manager.
                        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                        break;
                }
            } finally {
                // Sits in finally, so the analytics hook sees the click even if navigation throws.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased cast: no runtime check, so the original throwable escapes as it is.
        throw (T) thrown;
    }

    /**
     * Built once in the static block and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onViewClickedJoinPoint = null;

    static {
        Factory factory = new Factory( "SpeakingAbilityTestFailActivity.java", SpeakingAbilityTestFailActivity.class);
        onViewClickedJoinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onViewClicked", "com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestFailActivity", "android.view.View", "view", "", "void"), 70);
    }
}
