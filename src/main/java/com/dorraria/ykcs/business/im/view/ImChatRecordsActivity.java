/*
 * Shows the stored chat history of one order and loads older pages when the user pulls down. The
 * presenter is filled from the intent bundle and supplies the order for the title; it delivers
 * each page back through addImMessages. Taps, double taps and long presses open an image gallery,
 * a text viewer or an action dialog, depending on the message type. Audio output is switched
 * between speaker and earpiece from three shared inputs: headset state from a broadcast receiver,
 * proximity from the sensor, and the play mode chosen in the dialog. All three are combined in
 * changeCurrentPalyMode.
 */
package com.dorraria.ykcs.business.im.view;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.framework.widget.VRecyclerView;
import com.brarilin.iol.constant.OrderType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.bean.TranslateSelectBean;
import com.dorraria.ykcs.business.im.presenter.ImChatPresenter;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.adapter.ImAdapter;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;

public class ImChatRecordsActivity extends RootActivity<ImChatRecordsActivity, ImChatPresenter> implements SensorEventListener {

    @BindView(R.id.im_records_crcv)
    VRecyclerView mImRecordsCrcv;
    @BindView(R.id.im_records_srv)
    SmartRefreshLayout mImRecordsSrv;
    @BindView(R.id.chat_record_detai_rl)
    RelativeLayout mChatRecordDetaiRl;
    @BindView(R.id.chat_record_imageview)
    ImageView mChatRecordImageview;
    /**
     * The adapter is built on this same list, and every click handler indexes it by adapter
     * position, so both must refer to one ordering.
     */
    public ArrayList<IMMessage> mIMMessages = new ArrayList<IMMessage>();
    private ImAdapter mImMessageImAdapter;
    private TranslateSelectDialog mTranslateSelectDialog;
    private Gson mGson = new Gson();
    // 声音的播放模式
    private int mCurrentPalyMode;


    private AudioManager mAudioManager;
    private SensorManager mManager;

    /**
     * Turns wired and Bluetooth headset events into a 1 or 0 headset state.
     */
    private BroadcastReceiver mheadSetBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // 监听蓝牙耳机状态的改变
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Any Bluetooth headset state except disconnected, connecting included, counts as
                // a headset. Otherwise the wired-headset state decides, so unplugging one kind of
                // headset keeps state 1 while the other kind is still attached.
                int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (headset != BluetoothProfile.STATE_DISCONNECTED) {
                    erjiStateStatusChange(1);
                } else {
                    erjiStateStatusChange(mAudioManager.isWiredHeadsetOn() ? 1 : 0);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                // 监听耳机的插入
                int state = intent.getIntExtra("state", 0);
                // This is the wired-headset plug broadcast, whose state extra is 1 when plugged
                // and 0 when unplugged; a missing value defaults to 0.
                erjiStateStatusChange(state);
            }
        }
    };

    /**
     * Set to 1 while a headset is attached; mDistanceState is 1 while the proximity sensor reports
     * the phone is near.
     */
    private int mErjiState;
    private int mDistanceState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat_records);
        ButterKnife.bind(this);
        baseInit();
        initData();
        initView();
        initDataToView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void matchStatusBarColor() {
        // The light status-bar flag exists only from API 23, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // 去除DecorView上方状态栏的背景透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏背景为白色, 并使用深色字体
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    protected void createPresenter() {
        mPresenter = new ImChatPresenter(getApplicationContext(), this);
    }

    private void baseInit() {
        // 传感器初始化
        if (mManager == null) {
            mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        // 耳机
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Communication mode lets the earpiece route be chosen with setSpeakerphoneOn. onDestroy
        // restores MODE_NORMAL.
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // 注册广播接收者
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mediaFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered here and unregistered only in onDestroy, so headset changes are tracked for
        // the whole life of the screen.
        registerReceiver(mheadSetBroadcastReceiver, mediaFilter);
    }

    public void erjiStateStatusChange(int state) {
        mErjiState = state;
        changeCurrentPalyMode();
    }

    //切换音频播放模式（扬声器或耳机）
    private void changeCurrentPalyMode() {
        // The checks run in priority order: headset, then the earpiece play mode (0), then
        // proximity, then speaker. For example, with no headset, play mode 1 and the phone held to
        // the ear, mDistanceState is 1 and the earpiece is used. In the mode-0 branch the
        // adapter's earpiece flag is left unchanged.
        if (mErjiState == 1) {
            mImMessageImAdapter.setCurrentPalyModeErji(true);// 耳机模式
            mAudioManager.setSpeakerphoneOn(false);
        } else if (mCurrentPalyMode == 0) {
            mAudioManager.setSpeakerphoneOn(false);
        } else if (mDistanceState == 1) {// 感应器感应到接近的时候切换到耳机模式
            mImMessageImAdapter.setCurrentPalyModeErji(true);// 耳机模式
            mAudioManager.setSpeakerphoneOn(false);//耳机模式模式的时候关闭扬声器
        } else {
            mImMessageImAdapter.setCurrentPalyModeErji(false);//正常播放
            mAudioManager.setSpeakerphoneOn(true);//开启扬声器
        }
    }

    public void initData() {
        // Must run before initView, which reads the order bean that the presenter builds from this
        // bundle.
        mPresenter.initData(getIntent().getBundleExtra("bundle"));
    }

    public void initView() {
        MyOrderBean allOrderStatusBean = mPresenter.getAllOrderStatusBean();
        // The title joins the order's source and target names with a hyphen.
        setTitle(allOrderStatusBean.getSrcName() + "-" + allOrderStatusBean.getTarName());
        initRecycleView();
    }

    public void initRecycleView() {

        mImRecordsSrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The creation time of the first message in the list is used as the cursor for the
                // next page. With an empty list no request is made.
                if (mIMMessages.size() > 0) {
                    IMMessage imMessage = mIMMessages.get(0);
                    mPresenter.getChatRecords(imMessage.getCreatTime());
                }
            }
        });
        // Only pulling down for older history is supported; there is no load more at the bottom.
        mImRecordsSrv.setEnableLoadMore(false);
        mImMessageImAdapter = new ImAdapter(getApplication(), mIMMessages);
        // The own avatar comes from the current translator; the other side's image is set to an
        // empty string.
        mImMessageImAdapter.setFromImage(AppHelper.getApp(getApplicationContext()).getCurrentTranslator().getHeadPortrait());
        mImMessageImAdapter.setToImage("");
        mImRecordsCrcv.setAdapter(mImMessageImAdapter);
        mImRecordsCrcv.addItemDecoration(new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 13)));
        mImMessageImAdapter.setOnItemClickListener(mOnItemClickListener);
        mImMessageImAdapter.setOrderType(OrderType.Text);
    }

    /**
     * Stops the refresh spinner in every case. The return value is the adapter's result when
     * messages arrived; otherwise it is the list size minus one, which is -1 when nothing has been
     * loaded at all.
     */
    public int addImMessages(ArrayList<IMMessage> imMessages) {
        mImRecordsSrv.finishRefresh();
        if (imMessages != null && imMessages.size() > 0) {
            int i = mImMessageImAdapter.addTopItems(imMessages);
            // Scrolls to the new batch's size minus one, for example position 19 after 20
            // messages, unless a smooth scroll is already running.
            if (!mImRecordsCrcv.linearLayoutManager.isSmoothScrolling()) {
                if (mImRecordsCrcv.linearLayoutManager.canScrollVertically()) {
                    mImRecordsCrcv.linearLayoutManager.scrollToPosition(imMessages.size() - 1);
                }
            }
            return i;
        } else {
            // The empty-history placeholder replaces the list only when both this batch and the
            // whole list are empty. The visibility check makes the swap happen only once.
            if (mIMMessages.size() == 0) {
                if (mChatRecordDetaiRl.getVisibility() == View.GONE) {
                    mChatRecordDetaiRl.setVisibility(View.VISIBLE);
                    mImRecordsSrv.setVisibility(View.GONE);
                }
            }
            return mIMMessages.size() - 1;
        }
    }

    public void initDataToView() {

    }

    /**
     * The listener is shared by all rows, and mIMMessage is only scratch for the current event.
     */
    private ImAdapter.OnItemClickListener mOnItemClickListener = new ImAdapter.OnItemClickListener() {
        private IMMessage mIMMessage;

        @Override
        public void onResend(final int position) {

        }

        @Override
        public void onClick(int position) {
            mIMMessage = mIMMessages.get(position);
            // For types 2 and 5 the message content is passed directly to goImageWatch, which
            // expects ImageMessageBean JSON.
            switch (mIMMessage.getMessageType()) {
                case 2:
                    goImageWatch(mIMMessage.getMessageContent());
                    break;
                case 5:
                    goImageWatch(mIMMessage.getMessageContent());
                    break;
                case 9:
                case 10:
                    PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(mIMMessage.getMessageContent());
                    ImageMessageBean imageMessageBean = new ImageMessageBean(paymentMessageBean.getSrcMessageLocalContent(),
                            paymentMessageBean.getSrcMessageContent());
                    // The payment bean's source fields are re-serialised because goImageWatch
                    // accepts only a JSON string.
                    goImageWatch(mGson.toJson(imageMessageBean));
                    break;
            }
        }

        @Override
        public void onDoubleClick(int position) {
            mIMMessage = mIMMessages.get(position);
            // Types 1 and 4 show the raw content; 7, 9 and 11 show the translated content parsed
            // from the payment bean.
            switch (mIMMessage.getMessageType()) {
                case 1:
                case 4:
                    goTextWatch(mIMMessage.getMessageContent());
                    break;
                case 7:
                case 9:
                case 11:
                    PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(mIMMessage.getMessageContent());
                    goTextWatch(paymentMessageBean.getTranslateContent());
                    break;
            }
        }

        @Override
        public void onTranslateClick(int position, int state) {

        }

        @Override
        public void onLongPress(int position) {
            mIMMessage = mIMMessages.get(position);
            // Types 1 and 3 fall through into the 4 to 6 group. So for 1, 3, 4, 5 and 6 the dialog
            // is skipped while a headset is attached, while 7, 9 and 11 always show it.
            switch (mIMMessage.getMessageType()) {
                case 1:
                case 3:
                    if (mErjiState == 1) {
                        return;
                    }
                case 4:
                case 5:
                case 6:
                    if (mErjiState == 1) {
                        return;
                    }
                    showTranslatSelectDialog(position);
                    break;
                case 7:
                case 9:
                case 11:
                    showTranslatSelectDialog(position);
                    break;
            }
        }

    };

    public void goTextWatch(String imMessage) {
        Bundle bundle = new Bundle();
        // The text viewer reads its content under the key im_text_content.
        bundle.putString("im_text_content",  imMessage);
        goActivity(TextWatchActivity.class, bundle, false);
    }

    public void goImageWatch(String imMessage) {
        // The gallery gets a single entry holding the local and server URLs, opened at index 0.
        ImageMessageBean imageMessageBean = mGson.fromJson(imMessage, ImageMessageBean.class);
        ArrayList<PicturePathBean> list = new ArrayList<>();
        PicturePathBean picturePathBean = new PicturePathBean(imageMessageBean.getLocalImageUrl(),
                imageMessageBean.getServiceImageUrl());
        list.add(picturePathBean);
        ViewUtils.goGalleryActivity(this, list, 0);
    }

    public void showTranslatSelectDialog(int position) {
        final IMMessage imMessage = mIMMessages.get(position);
        // The option list is built from this message, an empty HashSet and the current
        // speakerphone state.
        ArrayList<TranslateSelectBean> data = ImUtil.createTranslateSelectData(imMessage, new HashSet<String>(), true,
                mAudioManager.isSpeakerphoneOn(), true);
        mTranslateSelectDialog = new TranslateSelectDialog(ImChatRecordsActivity.this);
        mTranslateSelectDialog.setData(data);
        mTranslateSelectDialog.setOnItemClickListener(new TranslateSelectDialog.OnItemClickListener() {
            @Override
            public void onClickItem(TranslateSelectBean bean) {
                switch (bean.getType()) {
                    case 1:
                        // 复制
                        if (imMessage.getMessageType() != 1 && imMessage.getMessageType() != 4) {
                            PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(imMessage.getMessageContent());
                            SystemUtil.copyTextToClip(getApplicationContext(),
                                    Html.fromHtml(paymentMessageBean.getTranslateContent()).toString());
                            break;
                        }
                        SystemUtil.copyTextToClip(getApplicationContext(),
                                Html.fromHtml(imMessage.getMessageContent()).toString());
                        break;
                    case 2:
                        // 保存图片
                        ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(imMessage.getMessageContent());
                        mPresenter.saveImageToAblum(imageMessageBean.getLocalImageUrl());
                        break;
                    case 3:
                        // 听筒播放
                        mCurrentPalyMode = 0;
                        mAudioManager.setSpeakerphoneOn(false);
                        break;
                    case 4:
                        // 扬声器播放
                        mCurrentPalyMode = 1;
                        mAudioManager.setSpeakerphoneOn(true);
                        break;
                }
            }
        });
        mTranslateSelectDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Proximity events arrive only between onResume and onPause, so the sensor is off while
        // the screen is hidden.
        mManager.registerListener(ImChatRecordsActivity.this,
                mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mManager.unregisterListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销监听广播
        unregisterReceiver(mheadSetBroadcastReceiver);
        // Playback is stopped and the audio mode restored here, so neither continues after the
        // screen closes.
        MediaPlayUtils.getInstance().stopPalyer();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        if (mTranslateSelectDialog != null) {
            mTranslateSelectDialog.dismiss();
        }
        mManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 距离传感器: 值为0表示靠近
        float[] its = event.values;
        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Any non-zero reading counts as far. The mode is changed only when the state flips,
            // so repeated identical readings do not switch audio again.
            if (its[0] == 0.0) {
                if (mDistanceState != 1) {
                    mDistanceState = 1;
                    changeCurrentPalyMode();
                }
            } else {
                if (mDistanceState != 0) {
                    mDistanceState = 0;
                    changeCurrentPalyMode();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
