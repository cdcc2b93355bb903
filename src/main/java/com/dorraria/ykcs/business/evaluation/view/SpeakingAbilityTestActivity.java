/*
 * Runs the speaking-test waiting and calling screen, shown to either a teacher or a test taker
 * according to mPresenter.isTeacher(). onCreate registers a call-state listener, pauses order
 * taking, loads introduction pictures from the saved service config, hands the intent bundle to
 * the presenter and builds the views. A 300-second circular countdown asks the presenter, on
 * timeout, to judge whether the other side has entered. The presenter then calls back the public
 * show and change methods to raise dialogs, switch to the in-call layout or finish. All
 * CommonPeDialog instances share one field, and onDestroy undoes the listener, order pause,
 * dialogs and countdown.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingTestTelephoneEndBean;
import com.dorraria.ykcs.business.evaluation.presenter.SpeakingAbilityTestPresenter;
import com.dorraria.ykcs.business.evaluation.view.adapter.SpeakingAbilityAdapter;
import com.dorraria.ykcs.business.im.widget.CirclePercentView;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.OnlineTestConfigBean;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @desction 口语能力测试Activity
 */

public class SpeakingAbilityTestActivity extends RootActivity<SpeakingAbilityTestActivity, SpeakingAbilityTestPresenter> implements View.OnClickListener {
    @BindView(R.id.speaking_test_rv)
    RecyclerView mSpeakingTestRv;//自己的助教轮播
    @BindView(R.id.speaking_test_cpv)
    CirclePercentView mSpeakingTestCpv;//计时器
    @BindView(R.id.speaking_test_tv_tips_1)
    TextView mSpeakingTestTvTips1;
    @BindView(R.id.speaking_test_tv_tips_2)
    TextView mSpeakingTestTvTips2;
    @BindView(R.id.speaking_test_tv_calling)
    TextView mSpeakingTestTvCalling;
    @BindView(R.id.speaking_test_iv_calling)
    ImageView mSpeakingTestIvCalling;
    @BindView(R.id.speaking_test_ll_calling)
    LinearLayout mSpeakingTestLlCalling;
    @BindView(R.id.speaking_test_ll_wait)
    LinearLayout mSpeakingTestLlWait;
    private SpeakingAbilityTestCompleteDialog mSpeakingAbilityTestCompleteDialog;
    /**
     * Filled from the online-test config's flowImage in initData, then given to the carousel
     * adapter in initRecyleview; the order of the two calls in onCreate makes the entries exist
     * before the adapter is built.
     */
    private ArrayList<String> mIntroductionList = new ArrayList<>();

    /**
     * Single slot shared by every CommonPeDialog the screen shows; each show method dismisses
     * whatever is still showing here before replacing it, so at most one of these dialogs is on
     * screen.
     */
    private CommonPeDialog mCommonPeDialog;

    private TelephonyManager mTelephonyManager;
    private MyPhoneStateListener mMyPhoneStateListener;
    /**
     * Becomes true on the first OFFHOOK state and is never reset, so only an IDLE that follows a
     * picked-up call triggers the end-of-call check.
     */
    private boolean hasAcceptTelehone;
    /**
     * Intent extras kept for the whole screen: passed on unchanged to the rebooking screen and,
     * with two added keys, to the teacher's rating screen.
     */
    private Bundle mBundleExtra;

    public void initDataToView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_ability_test);
        ButterKnife.bind(this);
        // The listener is registered before the presenter receives any data, so call-state changes
        // are tracked from the start of the screen.
        initTelephoneListener();
        initData();
        initView();
        initDataToView();
    }

    @Override
    protected void createPresenter() {
        // The presenter gets the application context rather than the activity, plus this view for
        // its callbacks.
        mPresenter = new SpeakingAbilityTestPresenter(this.getApplicationContext(), this);
    }


    private void initTelephoneListener() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mMyPhoneStateListener = new MyPhoneStateListener();
        // Registration stays active until onDestroy passes LISTEN_NONE for the same listener
        // object; without that step callbacks would keep arriving after the screen closes.
        mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//监听电话状态
    }

    /**
     * @param
     * @return void
     * @desction 初始化数据
     */
    public void initData() {
        // Order taking is paused for the duration of the test; onDestroy has the matching step
        // that starts it again.
        if (IolManager.getInstance().isTakingOrder()) {//屏蔽接单
            IolManager.getInstance().stopAcceptTakingOrder();
        }
        // Reads key "config" from preference file "service_config"; the empty default is what
        // makes the parse below produce no config.
        String configBean = PreferenceHelper.readString(this.getApplicationContext(), "service_config", "config", "");
        Gson gson = new Gson();
        ServiceConfigBean mConfigBean = gson.fromJson(configBean, ServiceConfigBean.class);
        // Parses the saved service config; an empty or missing "config" value makes mConfigBean
        // null here, and the test then runs without its introduction pictures.
        OnlineTestConfigBean onlineTestConfigBean = mConfigBean == null ? null : gson.fromJson(mConfigBean.getOnlineTest(), OnlineTestConfigBean.class);
        if (onlineTestConfigBean != null) {
            mIntroductionList.addAll(onlineTestConfigBean.flowImage);
        }
        // The presenter receives the bundle before initView runs, and initView already asks
        // mPresenter.isTeacher() to choose its texts.
        mBundleExtra = getIntent().getBundleExtra("bundle");
        mPresenter.initData(mBundleExtra);
    }

    /**
     * @param
     * @return void
     * @desction 初始化View
     */
    public void initView() {
        this.setTitle(R.string.speaking_test_title);
        initRecyleview();
        // 300 is the full span in seconds; startCirclePercenCountDown divides by the same 300 when
        // turning remaining milliseconds into a percentage.
        mSpeakingTestCpv.setTotleTime(300);
        // Clicks on the title's back image are routed to onClick, which opens the exit dialog only
        // when the presenter allows exiting.
        titleViews.left_container_left_image.setOnClickListener(this);
        if (mPresenter.isTeacher()) {
            mSpeakingTestTvTips1.setText("等待测评人进场，5分钟之后将以电话形式与您联系，请您做好准备。全程需要8~10分钟，最长限制20分钟，请注意时间。");
            mSpeakingTestTvTips2.setVisibility(View.GONE);
        }
        mSpeakingTestIvCalling.setImageResource(R.drawable.speaking_test_teacher_calling_icon);
        mSpeakingTestTvCalling.setText(mPresenter.isTeacher() ? "测评人已准备就绪，\n15秒之内将以电话形式与您联系，\n请注意021开头的固话来电。" : "测评老师已准备就绪，\n15秒之内将以电话形式与您联系，\n请注意021开头的固话来电。");
    }

    /**
     * @param
     * @return void
     * @desction 滑动轮播
     */
    private void initRecyleview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        // Horizontal orientation makes the introduction pictures scroll sideways as a carousel.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpeakingTestRv.setLayoutManager(layoutManager);
        SpeakingAbilityAdapter mHomeAdapter = new SpeakingAbilityAdapter(this.getApplicationContext(), mIntroductionList);
        mSpeakingTestRv.setAdapter(mHomeAdapter);
    }

    /**
     * 倒计时
     *
     * @param millisUntilFinished
     */
    public void startCountDown(long millisUntilFinished) {
        startCirclePercenCountDown(millisUntilFinished);
    }


    /**
     * @param
     * @return void
     * @desction 测评老师到达时间未开始测评弹出框
     */
    public void showTeacherHasNoEnterDialog() {
        //更新首页数据
        EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
        // An earlier dialog still on screen is closed first so the field always refers to the one
        // being shown.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.speaking_test_notify).setTitle("测评通知").setContent("测评老师正在忙碌中，请重新预约测评时间。").setLeft("返回首页").setRight("重新预约").setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {//返回首页
                // Clearing the field before finishing leaves onDestroy nothing to dismiss for this
                // dialog.
                mCommonPeDialog = null;
                finish();
            }

            @Override
            public void clickRight(Dialog dialog) {//重新预约
                // Rebooking reuses the original intent bundle, so the next screen gets the same
                // extras this one received.
                goActivity(AppointmentSpeakingTimeActivity.class, mBundleExtra, true);
                mCommonPeDialog = null;
            }
        }).build();
        mCommonPeDialog.show();
    }

    /**
     * @param
     * @return void
     * @desction 倒计时器
     */
    public void startCirclePercenCountDown(long millisUntilFinished) {
        // Converts remaining milliseconds to a percentage of 300 seconds: 150000 ms gives
        // 150000*100.0/1000/300 = 50, and 300000 ms gives 100.
        mSpeakingTestCpv.setPercent(millisUntilFinished*100.0f/1000/300);
        // The timeout listener is attached before the countdown starts, so expiry always reaches
        // the presenter's room check.
        mSpeakingTestCpv.setOnTimeOutLiseter(new CirclePercentView.TimeOutListener() {
            @Override
            public void onTimeout() {
                mPresenter.judgeOtherHasEnterRoom();//进行电话判断
            }
        });
        mSpeakingTestCpv.startCountDown();
    }

    /**
     * @param
     * @return void
     * @desction 电话结束后的处理：老师进入评分界面，测评人弹出测评完成框
     */
    public void showSpeakingTestComplete(SpeakingTestTelephoneEndBean speakingTestTelephoneEndBean) {
        // Teachers go straight to the rating screen; test takers get a completion dialog that
        // finishes the screen when confirmed.
        if (mPresenter.isTeacher()) {
            //主老师的进入评分界面
            mBundleExtra.putBoolean("is_main_teacher", true);
            mBundleExtra.putString("order_end_time", speakingTestTelephoneEndBean.endTime);//存放订单结束时间
            goActivity(SpeakingTestRateActivity.class, mBundleExtra, true);
        } else {
            // A repeated end-of-call result while the completion dialog is showing is ignored, so
            // the home-refresh event is not posted twice.
            if (mSpeakingAbilityTestCompleteDialog != null && mSpeakingAbilityTestCompleteDialog.isShowing()) {
                return;
            }
            //更新首页数据
            EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
            mSpeakingAbilityTestCompleteDialog = new SpeakingAbilityTestCompleteDialog(this);
            mSpeakingAbilityTestCompleteDialog.setOnSpeakingTestListener(new SpeakingAbilityTestCompleteDialog.OnSpeakingTestListener() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
            mSpeakingAbilityTestCompleteDialog.show();
        }
    }

    /**
     * @param
     * @return void
     * @desction 超出预约时间弹出框
     */
    public void showAppointmentTimeoutDialog() {
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        // Only the right button is set, so clickLeft has no work; the right button refreshes the
        // home data and closes the screen.
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.appointment_timeout_icon).setTitle("超出预约时间").setContent("已超出预约时间\n请重新预约测评时间").setRight("知道了").setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {

            }

            @Override
            public void clickRight(Dialog dialog) {
                mCommonPeDialog = null;
                EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                finish();//关闭掉此页
            }
        }).build();
        mCommonPeDialog.show();
    }

    /**
     * @param
     * @return void
     * @desction 等待超时弹出框，测评人可以重新预约
     */
    public void showWaitTimeoutDialog() {
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        // Teachers get one button that returns home; test takers can either return home or go to
        // rebook, and both paths post the home-refresh event.
        if (mPresenter.isTeacher()) {
            mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.appointment_timeout_icon).setTitle("等待超时").setContent("测评人未到场，当前任务已失效，再去领取其他订单。").setRight("返回首页").setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {

                }

                @Override
                public void clickRight(Dialog dialog) {
                    mCommonPeDialog = null;
                    EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                    finish();
                }
            }).build();
        } else {
            mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.appointment_timeout_icon).setTitle("等待超时").setContent("抱歉，老师遇到某些问题，请再次预约时间").setLeft("返回首页").setRight("去预约").setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {//返回首页
                    mCommonPeDialog = null;
                    EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                    finish();
                }

                @Override
                public void clickRight(Dialog dialog) {//去预约
                    mCommonPeDialog = null;
                    EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                    goActivity(AppointmentSpeakingTimeActivity.class, mBundleExtra, true);
                }
            }).build();
        }
        mCommonPeDialog.show();
    }

    /**
     * @param
     * @return void
     * @desction 变换测评中界面样式
     */
    public void changTelephoneingUi() {
        // During the call the title's back image is hidden, so onBackPressed is the only way left
        // to open the exit dialog.
        titleViews.left_container_left_image.setVisibility(View.GONE);
        mSpeakingTestLlCalling.setVisibility(View.VISIBLE);
        mSpeakingTestLlWait.setVisibility(View.GONE);
        setTitle("测评中");
    }

    /**
     * @param
     * @return void
     * @desction 退出测评
     */
    public void showCancleTestDialog() {
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        // The confirmation text depends on the role: a teacher is warned about giving up the task,
        // a test taker about failing the test.
        String content = mPresenter.isTeacher() ? "测评尚未开始，现在退出测评视为放弃任务，不会结算任务报酬。确认退出？" : "请确认测评是否完成，确认完成即可退出。否则视为放弃本次机会，测评未通过。";
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.icon_test_break_out).setTitle("退出测评").setContent(content).setLeft("返回").setRight("退出测评").setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {
                mCommonPeDialog = null;
            }

            @Override
            public void clickRight(Dialog dialog) {
                // The presenter carries out the cancellation; this dialog does not finish the
                // activity itself.
                mPresenter.cancleTestOrOrder();
                ;//取消老师和取消用户的第一次点击按钮的时间
                mCommonPeDialog = null;
            }
        }).build();
        mCommonPeDialog.show();
    }

    /**
     * @param
     * @return void
     * @desction 改变左按钮的图标
     */
    public void changeBackIcon(boolean enableBack) {
        // Only the icon changes here; whether a click does anything is decided by isCanExitTest in
        // onClick and onBackPressed.
        titleViews.left_container_left_image.setImageResource(enableBack ? R.drawable.icon_back_black : R.drawable.back_unable);
    }

    /**
     * @param
     * @return void
     * @desction 电话拨打失败dialog
     */
    public void showCallTelephoneFailDialog(int type) {
        //更新首页数据
        EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
        // The builder starts with only the icon; title, content and buttons are filled in by role
        // and by type 3 or 4, and the teacher variants set only a right button.
        CommonPeDialog.Builder mCommonPeDialogBuilder = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.test_end);
        if (mPresenter.isTeacher()) {
            if (type == 3) {
                mCommonPeDialogBuilder.setTitle("测评结束").setContent("通话出现问题，未能拨通测评人的电话，当前订单已失效，请再去领取其他订单。").setRight("返回首页");
            } else if (type == 4) {
                mCommonPeDialogBuilder.setTitle("测评结束").setContent("通话出现问题，未能拨通您的电话，当前订单已失效，请再去领取其他订单，并确认以下问题:" + "请检查 \n1、预留电话是否正确 \n2、电话信号是否正常 \n3、电话是否停机").setRight("返回首页");
            }
        } else {
            if (type == 3) {
                mCommonPeDialogBuilder.setTitle("测评结束").setContent("通话出现问题，未能拨通您的电话，请重新预约，并确认以下问题:" + "请检查 \n1、预留电话是否正确 \n2、电话信号是否正常 \n3、电话是否停机").setLeft("返回首页").setRight("重新预约");
            } else if (type == 4) {
                mCommonPeDialogBuilder.setTitle("测评结束").setContent("通话出现问题，未能拨通老师的电话，请重新预约。").setLeft("返回首页").setRight("重新预约");
            }
        }
        // Like the other dialog methods, an earlier showing mCommonPeDialog is dismissed first.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        mCommonPeDialog = mCommonPeDialogBuilder.setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {
                finish();
            }

            @Override
            public void clickRight(Dialog dialog) {
                // The right button means return home for a teacher and rebook for a test taker,
                // matching the button labels chosen above.
                if (mPresenter.isTeacher()) {
                    finish();//测评老师遇到这样的情况，只能返回首页
                } else {
                    goActivity(AppointmentSpeakingTimeActivity.class, mBundleExtra, true);
                }
            }
        }).build();
        mCommonPeDialog.show();
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's call-end check and exit-permission work before the listener,
        // dialogs and countdown are torn down.
        mPresenter.stopCheckTelephoneFinish();
        mPresenter.stoptCancelExitAble();
        // 取消电话的监听
        if (mTelephonyManager != null && mMyPhoneStateListener != null) {
            mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Dialogs still showing are dismissed here so they do not outlive the activity's window.
        if (mSpeakingAbilityTestCompleteDialog != null && mSpeakingAbilityTestCompleteDialog.isShowing()) {
            mSpeakingAbilityTestCompleteDialog.dismiss();
        }
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        if (IolManager.getInstance().isTakingOrder()) {//恢复接单
            IolManager.getInstance().startAcceptTakingOrder();
        }
        // Cancelling the countdown keeps its timeout from calling the presenter after the screen
        // is gone.
        mSpeakingTestCpv.cancleCountDown();
    }

    /**
     * 监听电话状态的类
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // IDLE reported before any call was picked up, including the state reported at
            // registration, is ignored; RINGING needs no action.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (hasAcceptTelehone) {
                        //电话已接通过且现在挂断，检查测评电话是否结束
                        mPresenter.checkTelephoneFinish();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中
                    hasAcceptTelehone = true;
                    break;
            }
        }
    }

    /**
     * @param v
     * @return void
     * @desction 点击事件
     */
    @Override
    public void onClick(final View v) {
        // Only the title back image is handled; the exit dialog opens just when the presenter
        // allows exiting.
        switch (v.getId()) {
            case R.id.left_container_left_image:
                if (mPresenter.isCanExitTest()) {//是否可以结束测评
                    showCancleTestDialog();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key cannot close the screen directly;
        // it only opens the exit dialog when allowed, and otherwise does nothing.
        if (mPresenter.isCanExitTest()) {//是否可以结束测评
            showCancleTestDialog();
        }
    }

}
