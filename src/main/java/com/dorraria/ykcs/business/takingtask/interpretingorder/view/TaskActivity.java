/*
 * Shows the interpreting order tabs and the buttons that switch order taking on and off. On
 * creation it binds the views, sets the buttons from IolManager's current taking state and asks
 * TaskPresenter for the tab list; setTabListData later builds the ViewPager and tab bar from such
 * a list. Start and stop clicks go to the presenter, while onStartOrder and onStopOrder keep
 * InterpretingOrderService, the order-taking notification and the button layout in step. The three
 * dialog methods share one CommonPeDialog field, so each dismisses any dialog still showing before
 * making its own.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.floatnotifycation.FloatNotifycation;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.mine.myorder.view.AcceptOrderRecordsActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTypeBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.presenter.TaskPresenter;
import com.dorraria.ykcs.business.takingtask.interpretingorder.service.InterpretingOrderService;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter.TaskListFragmentAdapter;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.NotificationHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

public class TaskActivity extends RootActivity<TaskActivity, TaskPresenter> {
    @BindView(R.id.task_xtabl_task_type)
    XTabLayout mTaskXtablTaskType;
    @BindView(R.id.task_vp_task_content)
    ViewPager mTaskVpTaskContent;
    @BindView(R.id.find_fg_iv_taking_order)
    ImageView mFindFgIvTakingOrder;
    @BindView(R.id.find_fg_bt_stop_order)
    Button mFindFgBtStopOrder;
    @BindView(R.id.find_fg_bt_take_order_records)
    Button mFindFgBtTakeOrderRecords;
    @BindView(R.id.find_fg_bt_start_order)
    Button mFindFgBtStartOrder;
    @BindView(R.id.task_list_empty_data_rl)
    RelativeLayout mTaskListEmptyDataRl;

    /**
     * Last non-empty list passed to setTabListData; both the adapter and the tab titles are built
     * from it.
     */
    private List<OrderTypeBean> mOrderTitles;
    /**
     * The single dialog used by the three dialog methods; the Builder-made dialogs set it back to
     * null from their button handlers.
     */
    private CommonPeDialog mCommonPeDialog;
    private TaskListFragmentAdapter mTaskListFragmentAdapter;
    /**
     * Created in initData and used by the start button to ask for RECORD_AUDIO before order taking
     * starts.
     */
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        hideTitleBar();
        setStatusBarRect();
        // Binding must follow setContentView so the ids resolve, and must come before initView,
        // which reads the bound buttons and image.
        ButterKnife.bind(this);
        // The buttons are set from the current taking state before the tab list is requested, so
        // they are right even while the list is loading or empty.
        initView();
        initData();
    }

    @Override
    protected void createPresenter() {
        // The presenter gets the application context plus this activity as its view.
        mPresenter = new TaskPresenter(getApplicationContext(), this);
    }

    private void initData() {
        mRxPermissions = new RxPermissions(this);
        // Only asks for the tabs; nothing is shown until setTabListData receives a list.
        mPresenter.getOrderTabList();
    }

    private void initView() {
        // Keeps up to five pages on each side of the current one alive, so with six or fewer tabs
        // every page stays built while switching.
        mTaskVpTaskContent.setOffscreenPageLimit(5);
        // Starts the UI in whatever state IolManager reports, so returning here while orders are
        // still being taken shows the taking layout.
        changeTakingStatus(IolManager.getInstance().isTakingOrder());
    }

    public void setTabListData(List<OrderTypeBean> list) {
        // Null or empty input shows the empty-data layout and hides the pager, leaving
        // mOrderTitles and any earlier tabs as they were; a non-empty list is stored and drives
        // the full pager and tab setup.
        if (list == null || list.size() == 0) {
            mTaskListEmptyDataRl.setVisibility(View.VISIBLE);
            mTaskVpTaskContent.setVisibility(View.GONE);
        } else {
            mTaskListEmptyDataRl.setVisibility(View.GONE);
            mTaskVpTaskContent.setVisibility(View.VISIBLE);
            mOrderTitles = list;
            initViewPageAndTablayout();
        }
    }

    private void initViewPageAndTablayout() {
        // The adapter gets the same list the tab titles come from.
        mTaskListFragmentAdapter = new TaskListFragmentAdapter(getSupportFragmentManager(), mOrderTitles);
        mTaskVpTaskContent.setAdapter(mTaskListFragmentAdapter);
        // Adds one tab per bean labelled with its tabName, in list order; three beans give tabs 0,
        // 1 and 2.
        for (OrderTypeBean title : mOrderTitles) {
            mTaskXtablTaskType.addTab(mTaskXtablTaskType.newTab().setText(title.tabName));
        }
        // getTabAt returns null when there is no tab at that index, so the first tab is selected
        // only when one exists.
        if (mTaskXtablTaskType.getTabAt(0) != null) {
            mTaskXtablTaskType.getTabAt(0).select();
        }
        mTaskXtablTaskType.setupWithViewPager(mTaskVpTaskContent);
        // Selecting a tab moves the pager to the same position; unselect and reselect do nothing.
        mTaskXtablTaskType.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mTaskVpTaskContent.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mTaskXtablTaskType.setTabMode(1);

    }

    @OnClick({R.id.task_iv_back, R.id.find_fg_bt_stop_order, R.id.find_fg_bt_take_order_records, R.id.find_fg_bt_start_order})
    public void onViewClicked(View view) {
        // Each of the four ids bound in the annotation has its own case.
        switch (view.getId()) {
            case R.id.task_iv_back:
                finish();
                break;
            case R.id.find_fg_bt_start_order:
                // The permission result arrives asynchronously; the presenter is asked to start
                // only when RECORD_AUDIO is granted, and on denial nothing happens and the buttons
                // keep their state.
                mRxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.startTeOrder();
                        }
                    }
                });
                break;
            case R.id.find_fg_bt_stop_order:
                // Stopping needs no permission and goes straight to the presenter.
                mPresenter.stopTeOrder();
                break;

            case R.id.find_fg_bt_take_order_records:
                goActivity(AcceptOrderRecordsActivity.class, false);
                break;
        }

    }

    public void goLogin() {
        // Opens LoginActivity when called from outside; nothing in this class calls it.
        goActivity(LoginActivity.class, false);
    }

    public void showCompleteResumeDialog() {
        // Dismissing first keeps only one of these dialogs on screen at a time.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }

        mCommonPeDialog = new CommonPeDialog.Builder(TaskActivity.this)
                .setTopIcon(R.drawable.icon_dialog_transpage_exit)
                .setTitle("请先完善简历")
                .setContent(getString(R.string.find_fg_compelte_resume) + AppHelper.getUnfinishedResumeNames(getApplicationContext()))
                .setLeft(R.string.cancel)
                .setRight("去完善")
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        // Goes to EditInfoActivity when logged in and to LoginActivity otherwise;
                        // either way the field is then cleared.
                        if (AppHelper.isLoggedIn(getApplicationContext())) {
                            goActivity(EditInfoActivity.class, false);
                        } else {
                            goActivity(LoginActivity.class, false);
                        }
                        mCommonPeDialog = null;
                    }
                }).build();
        mCommonPeDialog.show();

    }

    /**
     * 成为译员
     */
    public void showApplicationTranslator(String showDialogMessage, String content) {
        // Same dismiss-then-replace pattern; the right button opens
        // InterpretationTestChoiceActivity and both buttons clear the field.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        mCommonPeDialog = new CommonPeDialog.Builder(TaskActivity.this)
                .setTopIcon(R.drawable.apply_to_become_translator_icon)
                .setTitle(R.string.apply_to_beacome_translator)
                .setContent(showDialogMessage)
                .setLeft(R.string.cancel)
                .setRight(R.string.sure)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        goActivity(InterpretationTestChoiceActivity.class, false);
                        mCommonPeDialog = null;
                    }
                }).build();
        mCommonPeDialog.show();
    }

    public void showRequestFloatNotifycationPermission() {
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        // Built with the plain constructor and setContent rather than the Builder; neither button
        // clears the field, so the next dialog call relies on the isShowing check.
        mCommonPeDialog = new CommonPeDialog(this);
        mCommonPeDialog.setContent("", "开启悬浮窗权限可增加抢单机会，更多订单等着你喔！", getString(R.string.no), getString(R.string.yes));
        mCommonPeDialog.setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {

            }

            @Override
            public void clickRight(Dialog dialog) {
                // The right button hands over to FloatNotifycation to open the overlay permission
                // screen; the left button has no action here.
                FloatNotifycation.openFloatPermmiss(TaskActivity.this);
            }
        });
        mCommonPeDialog.show();
    }

    public void onStartOrder() {
        // Starts InterpretingOrderService only when SystemUtil does not report it already running,
        // so repeated starts do not send a second start request.
        if (!SystemUtil.isServiceWork(getApplicationContext(), InterpretingOrderService.class.getName())) {
            Intent intent = new Intent(TaskActivity.this, InterpretingOrderService.class);
            startService(intent);
        }
        changeTakingStatus(true);
        // The notification shows the day count from the shared statistics data, or 0 when that
        // data is null.
        TrTotalStaticsDataBean dataBean = MeApplication.instance.getStaticsData();
        if (dataBean != null) {
            NotificationHelper.showOrderTakingNotification(getApplicationContext(), true, dataBean.getDaySize(), true);
        } else {
            NotificationHelper.showOrderTakingNotification(getApplicationContext(), true, 0, true);
        }
    }

    public void onStopOrder() {
        // Stops the service only when it is reported running.
        if (SystemUtil.isServiceWork(getApplicationContext(), InterpretingOrderService.class.getName())) {
            Intent intent = new Intent(TaskActivity.this, InterpretingOrderService.class);
            stopService(intent);
        }
        //取消服务通知
        NotificationHelper.cancelOrderTakingNotification();
        // Compares class names of the top activity only, so an OrderTakingActivity lower in the
        // stack stays open.
        if (OrderTakingActivity.class.getName().equals(AppManager.getInstance().getTopActivity().getClass().getName())) {
            //提示音页面
            AppManager.getInstance().finishActivity(OrderTakingActivity.class);
        }
        //停止抢单提示音
        MediaPlayUtils.getInstance().stopPalyer();
        // The buttons are reset last, after the service, notification, alert page and sound have
        // been stopped.
        changeTakingStatus(false);
    }


    private void changeTakingStatus(boolean isTaking) {
        // true gives the start button the taking text and a top padding of SystemUtil.dip2qx for
        // 20, and shows the stop button, records button and animation; false restores the text,
        // clears the padding and hides those three views.
        if (isTaking) {
            mFindFgBtStartOrder.setText(R.string.task_taking_te_order);
            mFindFgBtStartOrder.setPadding(0, SystemUtil.dip2qx(getApplicationContext(), 20), 0, 0);
            mFindFgBtStopOrder.setVisibility(View.VISIBLE);
            mFindFgBtTakeOrderRecords.setVisibility(View.VISIBLE);
            mFindFgIvTakingOrder.setVisibility(View.VISIBLE);
            // The image's drawable must be an AnimationDrawable or this cast fails; start and stop
            // are called on it every time the state is set.
            AnimationDrawable drawable = (AnimationDrawable) mFindFgIvTakingOrder.getDrawable();
            drawable.start();
        } else {
            mFindFgBtStartOrder.setText(R.string.task_take_te_order);
            mFindFgBtStartOrder.setPadding(0, 0, 0, 0);
            mFindFgBtStopOrder.setVisibility(View.GONE);
            mFindFgBtTakeOrderRecords.setVisibility(View.GONE);
            mFindFgIvTakingOrder.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) mFindFgIvTakingOrder.getDrawable();
            drawable.stop();
        }
    }
}
