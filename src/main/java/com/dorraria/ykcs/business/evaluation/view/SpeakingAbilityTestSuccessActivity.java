/*
 * Shows the speaking test result for a passed attempt. It displays the score, plus a level label
 * and description chosen by the business type in the parcelable result from the launching intent.
 * onCreate sets the layout, binds the views, loads the result, adjusts the title bar and then
 * fills the texts; the fill step needs both the bound views and the loaded result. The reason text
 * opens feedback, and the main button finishes back to MainActivity and sends a "find" broadcast.
 * The description button opens a web screen at an address built from a relative path. Each click
 * also passes through an analytics aspect hook.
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
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpeakingAbilityTestSuccessActivity extends RootActivity {
    @BindView(R.id.speaking_test_tv_score)
    TextView mSpeakingTestTvScore;
    @BindView(R.id.speaking_test_tv_tags)
    TextView mSpeakingTestTvTags;
    @BindView(R.id.speaking_test_tv_type)
    TextView mSpeakingTestTvType;
    @BindView(R.id.speaking_test_tv_has_reason)
    TextView mSpeakingTestTvHasReason;
    @BindView(R.id.speaking_test_bt)
    Button mSpeakingTestBt;

    /**
     * Set in initData and read by initDataToView; it is null before that.
     */
    private OnlineTestNotifyBean mOnlineTestNotifyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_ability_test_success);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        initData();
        initView();
        initDataToView();
    }

    @Override
    protected void createPresenter() {
    }

    public void initData() {
        // Needs a Bundle extra "bundle" holding the result under "test_result". A missing outer
        // bundle throws here, and a missing key leaves the field null for initDataToView.
        mOnlineTestNotifyBean = getIntent().getBundleExtra("bundle").getParcelable("test_result");
    }

    public void initView() {
        // Hides the title bar's left image; unlike the failure screen, the right image is neither
        // set nor shown here.
        titleViews.left_container_left_image.setVisibility(View.GONE);
        setTitle(R.string.speaking_test_result_title);
        // setFlags replaces the paint's flag set with the underline flag alone.
        mSpeakingTestTvHasReason.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void initDataToView() {
        mSpeakingTestTvScore.setText(mOnlineTestNotifyBean.score);
        // Types 1 to 3 are tiers, and each later text also lists the order kinds of the earlier
        // ones. For example, busType 2 sets the label to on-site accompaniment and the text covers
        // daily-life and accompaniment orders. Any other value matches no case and leaves both
        // texts as the layout set them.
        switch (mOnlineTestNotifyBean.busType) {
            case 1:
                mSpeakingTestTvType.setText("生活口译");
                mSpeakingTestTvTags.setText("你对一般的生活类口译已经运用自如，可以开始接云译客的生活口译类订单了，此类订单一般应用于简单的生活场景，如学习、出国旅游、购物、餐厅点餐、酒店入住等");
                break;
            case 2:
                mSpeakingTestTvType.setText("现场陪同");
                mSpeakingTestTvTags.setText("你的口译水平和工作经验已经超越了多数翻译人员，可以开始接云译客的生活口译类和现场陪同类订单了。一般应用于现场工作口译陪同和简单的生活场景。");
                break;
            // Type 3 is the highest tier here, and its text names all three order kinds.
            case 3:
                mSpeakingTestTvType.setText("商务口译");
                mSpeakingTestTvTags.setText("厉害了我的哥（姐），你已经可以应付除了同交传外的任意通用场景的口译，可以开始接云译客的生活口译、现场陪同、商务口译类的订单了，一般应用于简单的生活场景、现场口译陪同、商务工作场合。");
                break;
        }
    }

    /**
     * Function: 点击事件
     */
    @OnClick({R.id.speaking_test_tv_has_reason, R.id.speaking_test_bt, R.id.speaking_test_bt_description})
    public void onViewClicked(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onViewClickedJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    // Unlike the failure screen, no title image is handled here; only the reason
                    // text opens feedback.
                    case R.id.speaking_test_tv_has_reason:
                        goActivity(FeedBackActivity.class, false);
                        break;
                    case R.id.speaking_test_bt:
                        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                        // Sent after the finish request, and through the application context,
                        // which outlives this activity.
                        AppHelper.sendMessageBroadcast(getApplicationContext(), "find");
                        break;
                    case R.id.speaking_test_bt_description:
                        // AppHelper turns the relative path into a full address. The bundle then
                        // carries that address to the web screen under the key "web_url".
                        String url = AppHelper.buildUrl(getApplicationContext(), "static/#/yiyuanRule", null, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        goActivity(CommonWebActivity.class, bundle, true);
                        break;
                }
            } finally {
                // In finally, so the analytics hook runs even when a branch throws.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and unchecked, so the caught throwable is rethrown unchanged.
        throw (T) thrown;
    }


    /**
     * Created once in the static block and shared by every click's join point.
     */
    private static JoinPoint.StaticPart onViewClickedJoinPoint = null;

    static {
        Factory factory = new Factory( "SpeakingAbilityTestSuccessActivity.java", SpeakingAbilityTestSuccessActivity.class);
        onViewClickedJoinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onViewClicked", "com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestSuccessActivity", "android.view.View", "view", "", "void"), 90);
    }
}
