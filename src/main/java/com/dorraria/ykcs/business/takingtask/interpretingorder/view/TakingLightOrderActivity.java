/*
 * Shows an arrival prompt for a light order taken from the launching intent, with its language
 * pair and word count. The user can dismiss it or open OrderTaskDetailActivity for that order. It
 * gives way to OrderTakingActivity: if that screen exists, this one finishes at once, and
 * OrderTakingActivity in turn finishes this one when it opens. RxEvent(true, 7) is posted only
 * once setup has finished.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.iol.bean.LightOrderBean;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.lightorder.OrderTaskDetailActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;

import org.greenrobot.eventbus.EventBus;

/***
 * @Description:轻单接收页面
 **/

public class TakingLightOrderActivity extends RootActivity {
    @BindView(R.id.activity_base_container)
    RelativeLayout mActivityBaseContainer;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;
    @BindView(R.id.taking_light_tv_lans)
    TextView mTakingLightTvLans;
    @BindView(R.id.taking_light_tv_translate_words)
    TextView mTakingLightTvTranslateWords;
    @BindView(R.id.taking_light_tv_cancle)
    TextView mTakingLightTvCancle;
    @BindView(R.id.taking_light_tv_look)
    TextView mTakingLightTvLook;

    /**
     * Set in initData from the intent, then read by initDataToView and by the look button.
     */
    private LightOrderBean mLightOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns right after finish, so no layout, binding or RxEvent happens for an instance
        // that stops here.
        if (null != AppManager.getInstance().getActivityByClass(OrderTakingActivity.class)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_taking_light_order);
        ButterKnife.bind(this);

        // Order matters: initData must fill mLightOrderBean before initDataToView reads it, and
        // binding must come before initView touches the containers.
        initData();
        initView();
        initDataToView();
        RxBus.getDefault().post(new RxEvent(true, 7));
    }

    public void initData() {
        // Expects a Bundle extra named "bundle" that holds a LightOrderBean under
        // "light_order_push_data"; without the "bundle" extra this line throws.
        mLightOrderBean = (LightOrderBean) getIntent().getBundleExtra("bundle").getSerializable("light_order_push_data");
    }

    public void initView() {
        hideTitleBar();
        setStatusBarRect();
        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);
    }

    public void initDataToView() {

        // Shows the source, a hyphen, then the target; for example, "en" and "zh" give "en-zh".
        mTakingLightTvLans.setText(mLightOrderBean.getSourceLanguag() + "-" + mLightOrderBean.getTargetLanguag());

        // Fills the Chinese template, so a word count of 500 shows as 字数：500字.
        mTakingLightTvTranslateWords.setText(String.format("字数：%s字", mLightOrderBean.getWordNumber()));

    }


    @OnClick({R.id.taking_light_tv_cancle, R.id.taking_light_tv_look})
    public void onViewClicked(View view) {
        // Both buttons first stop the alert sound and post "clear_light_order", then branch on the
        // view id.
        MediaPlayUtils.getInstance().stopPalyer();
        EventBus.getDefault().post(new EvenBusMessageEvent("clear_light_order"));
        switch (view.getId()) {
            case R.id.taking_light_tv_cancle:
                finish();
                break;
            case R.id.taking_light_tv_look:
                Bundle bundle = new Bundle();
                bundle.putString("light_task_id", mLightOrderBean.getFlowId());
                // Passes only the flow id, under "light_task_id", to the detail screen.
                goActivity(OrderTaskDetailActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void createPresenter() {
        // This screen has no presenter
    }
}
