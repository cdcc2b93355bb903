/*
 * A splash screen that binds its views, makes the base containers' backgrounds transparent and
 * hands start-up to SplashPresenter.initData, which later calls goMainView. The alternative path,
 * showAD, reveals a layout with a six-second countdown. Either the countdown finishing or a tap on
 * the time text also calls goMainView. goMainView opens the first-run guide or the main screen
 * based on a stored flag. It also records in the analytics profile whether the current translator
 * has any ability levels. Stopping the activity cancels the timer and finishes it.
 */
package com.dorraria.ykcs.business.splash;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.guide.FirstGuideActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：闪屏页，入口
 */

public class SplashActivity extends RootActivity<SplashActivity, SplashPresenter> {

    @BindView(R.id.activity_base_container)
    RelativeLayout mActivityBaseContainer;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;
    @BindView(R.id.splash_iv)
    ImageView mSplashIv;
    @BindView(R.id.splash_tv_time)
    TextView mSplashTvTime;

    @BindView(R.id.splash_rl)
    RelativeLayout mSplashRl;
    /**
     * Countdown length: the timer below runs TIME_SECONDS * 1000 = 6000 ms and ticks every 1000
     * ms.
     */
    private static final int TIME_SECONDS = 6;

    /**
     * Set only by startCountDown, so it stays null unless the ad was shown, hence the null checks
     * before cancel.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void createPresenter() {
        mPresenter = new SplashPresenter();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must come before the next lines, which use the bound fields.
        ButterKnife.bind(this);
        hideTitleBar();
        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);
        // Comes after view setup because the presenter calls back into this activity, first of all
        // goMainView after its timer.
        mPresenter.initData(this);
    }

    public void showAD() {
        mSplashRl.setVisibility(View.VISIBLE);
        startCountDown();
    }

    public void goMainView() {
        // When the stored flag is not true, the guide opens once and the flag is written true, so
        // later launches go straight to MainActivity.
        boolean isFirst = PreferenceHelper.readBoolean(this, "guide_first", "key_is_first_enter_app");
        if (!isFirst) {
            goActivity(FirstGuideActivity.class, true);
            PreferenceHelper.write(this, "guide_first", "key_is_first_enter_app", true);
        } else {
            MainActivity.startMainActivity(this, 0, 0);
        }
        //统计用户属性
        try {
            JSONObject jsonObject = new JSONObject();
            // True only if a current translator exists and its ability level array is non-null and
            // has at least one entry.
            jsonObject.put("isTranslator", MeApplication.instance.getCurrentTranslator() != null && MeApplication.instance.getCurrentTranslator().getAbilityLevelList() != null && MeApplication.instance.getCurrentTranslator().getAbilityLevelList().length != 0);
            SensorsDataAPI.sharedInstance().profileSet(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startCountDown() {
        countDownTimer = new CountDownTimer(TIME_SECONDS * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 5990 ms left shows 5, so the shown number never
                // reaches 6.
                mSplashTvTime.setText(String.format(getString(R.string.splash_tv_skip), "" + millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                goMainView();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            // Cancelling keeps onFinish from calling goMainView after the activity has left the
            // screen.
            countDownTimer.cancel();
        }
        // Finishing on stop means the splash is gone once the user leaves it.
        finish();
    }

    @OnClick({R.id.splash_iv, R.id.splash_tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.splash_iv:
                // A tap on the image does nothing; only the time text skips.
                break;
            case R.id.splash_tv_time:
                // Cancel first so the timer cannot trigger a second goMainView after the skip.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                goMainView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("SplashActivity回收了");
    }
}
