/*
 * Shows the waiting and in-call screen for a grabbed order: an animation, the order's phone
 * number, and one closing confirmation dialog. onCreate switches audio to communication mode,
 * listens for phone call states and headset broadcasts, starts a 60-second order timeout and
 * registers IolManager callbacks. The timeout, the manager callbacks and the call-state listener
 * all end in showHangupDialog. That dialog's confirm button hangs up through IolManager, restarts
 * order taking and finishes the activity. onDestroy undoes the audio mode, the receiver, the
 * listener and any pending handler work.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnHWTelephoneListener;
import com.brarilin.iol.inter.OnHangupListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

/**
 * Twilio或者盒子通话页面
 */
public class DorrariaBoxActivity extends RootActivity {
    /**
     * 订单响应时长，超时则自动取消
     */
    private static final long ORDER_TIMEOUT = 60 * 1000;


    /**
     * ButterKnife.bind fills this in onCreate. The layout must give it an AnimationDrawable,
     * because initView casts the drawable to that type.
     */
    @BindView(R.id.transnbox_iv_anim)
    ImageView mTransnboxIvAnim;
    @BindView(R.id.transnbox_tv_phone_num)
    TextView mTransnboxTvPhoneNum;

    /**
     * 抢单实体类
     */
    private RobOrderBean mRobOrderBean;
    /**
     * 整体服务
     */
    private IolManager mIolManager;
    /**
     * 系统耳机状态-耳机连接状态
     */
    private int mErjiState;
    /**
     * 音量控制
     */
    private AudioManager mAudioManager;

    /**
     * Created on the UI thread, so both the order timeout and the delayed post-call dialog run
     * there. onDestroy clears everything queued on it.
     */
    private Handler mHandler = new Handler();

    /**
     * 耳机设备
     */
    private BroadcastReceiver mheadSetBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {//蓝牙耳机连接状态变化
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                int a2dp = btAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                if (a2dp != BluetoothHeadset.STATE_DISCONNECTED) {
                    a2dp = btAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // For wired headset plugs, state 1 means plugged in and 0 means unplugged. Only 1
                // later keeps the end tone off the speaker; a missing extra leaves the last value.
                if (intent.hasExtra("state")) {
                    mErjiState = intent.getIntExtra("state", 0);
                }
            }
        }
    };
    /**
     * 订单响应超时
     */
    private Runnable mOrderTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once, ORDER_TIMEOUT (60000 ms) after initData. It runs only if no manager
            // callback or off-hook call state removed it first. It reuses the user-cancelled text
            // and type 1.
            showHangupDialog(getString(R.string.im_user_cancle_order), 1);
        }
    };
    /**
     * 手机电话状态监听
     */
    private MyPhoneStateListener mMyPhoneStateListener;
    /**
     * 手机电话管理
     */
    private TelephonyManager mTelephonyManager;
    /**
     * 中心弹框
     */
    private CommonPeDialog mCommonPeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorraria_box);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads mRobOrderBean to show the
        // phone number.
        init();
        initData();
        initView();
        initDataToView();
    }

    private void init() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //设置通话模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        // This call-state subscription is switched off with LISTEN_NONE in onDestroy, and the
        // headset receiver is unregistered there too.
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        //创建并初始化通话状态监听类
        mMyPhoneStateListener = new MyPhoneStateListener();
        //设置监听，读手机通话状态
        mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        initErJiListener();
    }

    /**
     * 耳机广播监听
     */
    private void initErJiListener() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_HEADSET_PLUG);//有线耳机广播
        intentfilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//蓝牙耳机连接状态广播
        // Registered once per onCreate and unregistered in onDestroy. The two calls must stay
        // paired, or unregisterReceiver throws.
        registerReceiver(mheadSetBroadcastReceiver, intentfilter);
    }

    @Override
    protected void createPresenter() {

    }

    public void initData() {
        // The launching intent must carry a "bundle" extra holding a Serializable RobOrderBean
        // under "rob_order_data". Without the bundle this line throws a NullPointerException.
        mRobOrderBean = (RobOrderBean) getIntent().getBundleExtra("bundle").getSerializable("rob_order_data");
        /**
         *设置60S超时规则，获取用户状态，取消或者开始订单
         */
        startOrderTimeout();
        // The listener set here is cleared to null in onDestroy, so manager events stop reaching
        // this screen after it is destroyed.
        mIolManager = IolManager.getInstance();
        mIolManager.setOnHWTelephoneListener(new OnHWTelephoneListener() {
            @Override
            public void onOrderStart() {
                // Every callback first removes the pending timeout, so the timeout cannot open its
                // own user-cancelled dialog later.
                stopOrderTimeout();
            }

            @Override
            public void onUserCancelTheOrder() {
                stopOrderTimeout();
                showHangupDialog(getString(R.string.im_user_cancle_order), 1);
            }

            @Override
            public void onExeptionServiceHangup() {
                stopOrderTimeout();
                showHangupDialog(getString(R.string.im_other_network_error0), 2);

            }

            @Override
            public void onHangupTelephone(int duration) {
                stopOrderTimeout();
                // A duration of 0 counts as cancelled before connecting. Otherwise it is
                // multiplied by 1000 before formatting, so 75 becomes 75000, and type 3 selects
                // the active-hangup icon.
                if (duration == 0) {
                    showHangupDialog(getString(R.string.im_user_cancle_order), 1);
                } else {
                    showHangupDialog(ImUtil.switchHangupString(getString(R.string.transnbox_hangup), duration * 1000), 3);
                }
            }
        });
    }

    private void startOrderTimeout() {
        mHandler.postDelayed(mOrderTimeoutRunnable, ORDER_TIMEOUT);
    }

    private void stopOrderTimeout() {
        mHandler.removeCallbacks(mOrderTimeoutRunnable);
    }

    public void initView() {
        ((AnimationDrawable) mTransnboxIvAnim.getDrawable()).start();
        mTransnboxTvPhoneNum.setText(mRobOrderBean.getTwilioPhone());
        hideTitleBar();
        setStatusBarRect();
    }


    @Override
    public void matchStatusBarColor() {
        // The status bar is painted white only on Android 6.0 (M) and later; older versions keep
        // the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏背景色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopOrderTimeout();
        // stopOrderTimeout only removes the timeout runnable. Clearing all callbacks also drops
        // the anonymous 10-second dialog runnable posted by the call-state listener.
        mHandler.removeCallbacksAndMessages(null);
        // Reverses the speaker routing from playOrderEndVoice and the call mode set in init.
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        unregisterReceiver(mheadSetBroadcastReceiver);
        TranslatorService.loadTotalStatistics(getApplicationContext(), null);//通话已结束
        mIolManager.setOnHWTelephoneListener(null);
        // Both are assigned in init, so they are null only if init did not finish.
        if (mTelephonyManager != null && mMyPhoneStateListener != null) {
            mTelephonyManager.listen(mMyPhoneStateListener, android.telephony.PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * 判断是否接通
     */
    private boolean isTelephone;

    public void initDataToView() {

    }

    /**
     * 手机通话状态监听
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Off-hook means a phone call is active. The order timeout stops, and the flag
                // records that a call happened.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    stopOrderTimeout();
                    isTelephone = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // The listener reports the current state right after registration, usually
                    // IDLE. The flag ignores that report, and any IDLE not preceded by OFFHOOK, so
                    // only the end of a real call schedules the network-error dialog 10 seconds
                    // later.
                    if (isTelephone) {
                        isTelephone = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showHangupDialog(getString(R.string.im_other_network_error0), 2);
                            }
                        }, 10*1000);
                    }
                    break;
            }
        }
    }

    /**
     * 显示挂机弹框
     */
    public void showHangupDialog(String msg, int hagupType) {
        int dialogTipsImg = 0;
        // Types 1 and 2 share the default icon and type 3 uses the active-hangup icon. Any other
        // type leaves the icon id at 0.
        switch (hagupType) {
            case 1:
                dialogTipsImg = R.drawable.im_default_diaglog_icon;
                break;
            case 2:
                dialogTipsImg = R.drawable.im_default_diaglog_icon;
                break;
            case 3:
                dialogTipsImg = R.drawable.im_active_hangup_icon;
                break;
        }
        // The end tone plays on every call, even when the dialog already exists.
        playOrderEndVoice();
        // Only the first call builds and shows a dialog. Later messages and types only replay the
        // tone.
        if (mCommonPeDialog == null) {
            mCommonPeDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(dialogTipsImg)
                    .setContent(msg)
                    .setRight(R.string.sure)
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickRight(Dialog dialog) {
                            // The hangup result is not waited for: order taking restarts and the
                            // activity finishes right after the request, whether or not it
                            // succeeds.
                            mIolManager.hangupTelephone(false, new OnHangupListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                            mIolManager.startAcceptTakingOrder();
                            finish();
                        }

                        @Override
                        public void clickLeft(Dialog dialog) {
                        }
                    })
                    .build();
            mCommonPeDialog.show();
        }
    }

    /**
     * 播放报警音
     */
    private void playOrderEndVoice() {
        // mErjiState is 1 only while a wired headset is plugged in, so the tone stays in the
        // headset. 0, the value before any broadcast, routes it to the speaker.
        if (mErjiState == 1) {
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            mAudioManager.setSpeakerphoneOn(true);
        }
        // Chooses the Chinese or English recording by the app's language check. Both play without
        // looping.
        if (AppHelper.isChineseLanguage(getApplicationContext())) {
            MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.hangup_tips_zh, false, false);
        } else {
            MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.hangup_tips_en, false, false);
        }
    }

    /**
     * Empty, so the back key cannot leave this screen. Only the dialog's confirm button finishes
     * it.
     */
    @Override
    public void onBackPressed() {
    }
}
