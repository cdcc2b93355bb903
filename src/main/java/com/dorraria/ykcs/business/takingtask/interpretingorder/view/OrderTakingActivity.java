/*
 * Shows an incoming order prompt over a transparent background and lets the user either decline
 * the order or try to take it. OrderTakingPresenter is built with this activity and does the work.
 * The public methods goTeOrder, goHwOrder, goAliOrder and showRobOrderFail open an IM screen or a
 * failure dialog. On create the screen closes any open TakingLightOrderActivity and posts
 * RxEvent(true, 7); onDestroy posts RxEvent(false, 7) and an EventBus message.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.view.AliIMActivity;
import com.dorraria.ykcs.business.im.view.TeIMActivity;
import com.dorraria.ykcs.business.im.view.DorrariaBoxActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.presenter.OrderTakingPresenter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;

import org.greenrobot.eventbus.EventBus;

/***
 * @Description:接单提醒
 **/

public class OrderTakingActivity extends RootActivity<OrderTakingActivity, OrderTakingPresenter> {
    @BindView(R.id.activity_base_container)
    RelativeLayout mActivityBaseContainer;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_taking);
        // Binding has to come after setContentView because it looks views up in the inflated
        // layout, and initView then uses the bound containers.
        ButterKnife.bind(this);
        initView();

        // Paired with the RxEvent(false, 7) posted in onDestroy.
        RxBus.getDefault().post(new RxEvent(true, 7));
    }

    public void initView() {
        hideTitleBar();
        setStatusBarRect();
        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);

        // TakingLightOrderActivity checks for this activity in its own onCreate and finishes
        // itself, so whichever of the two prompts opens second, the light-order one does not stay
        // on screen.
        if (null != AppManager.getInstance().getActivityByClass(TakingLightOrderActivity.class)) {
            AppManager.getInstance().getActivityByClass(TakingLightOrderActivity.class).finish();
        }

    }

    /**
     * Cancel stops the alert sound, closes the screen and then asks the presenter to reject; the
     * rob button only asks the presenter to confirm and leaves the screen open.
     */
    @OnClick({R.id.order_taking_iv_cancle, R.id.order_taking_bt_rob})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_taking_iv_cancle: {
                MediaPlayUtils.getInstance().stopPalyer();

                finish();

                mPresenter.rejectOrder();
                break;
            }
            case R.id.order_taking_bt_rob: {
                mPresenter.comfrimOrder();

                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back key is ignored on this screen
    }

    @Override
    protected void createPresenter() {
        // The presenter gets the application context rather than the activity context, plus this
        // activity itself.
        mPresenter = new OrderTakingPresenter(getApplicationContext(), this);
    }

    /**
     * Packs the order as a Serializable under "rob_order_data" and opens TeIMActivity; goHwOrder
     * and goAliOrder do the same for DorrariaBoxActivity and AliIMActivity.
     */
    public void goTeOrder(RobOrderBean robOrderBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robOrderBean);
        this.goActivity(TeIMActivity.class, bundle, true);
    }

    public void goHwOrder(RobOrderBean robOrderBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robOrderBean);
        this.goActivity(DorrariaBoxActivity.class, bundle, true);
    }

    public void goAliOrder(RobOrderBean robOrderBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robOrderBean);
        this.goActivity(AliIMActivity.class, bundle, true);
    }

    /**
     * When the dialog's close control is used, this posts "start_system_order", restarts order
     * taking through IolManager and closes this screen. The dialog ignores back and outside
     * touches, so that control is the user's only way out.
     */
    public void showRobOrderFail() {
        RobOrderFailDialog failDialog = new RobOrderFailDialog(this);
        failDialog.setGetOrderFailListener(new RobOrderFailDialog.GetOrderFailListener() {
            @Override
            public void onClickClose() {
                EventBus.getDefault().post(new EvenBusMessageEvent("start_system_order"));
                IolManager.getInstance().startAcceptTakingOrder();
                finish();
            }
        });
        failDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the screen ended by cancel, a hand-off to an IM screen
        // or a failed attempt.
        EventBus.getDefault().post(new EvenBusMessageEvent("close_te_taking_order"));
        RxBus.getDefault().post(new RxEvent(false, 7));
    }
}
