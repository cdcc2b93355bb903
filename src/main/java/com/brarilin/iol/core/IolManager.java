/*
 * Runs the translator side of a chat-and-call service. It logs in to an XMPP server through
 * ImManager, takes and starts orders through HttpClicent requests, and routes incoming IM messages
 * to the listeners the app registers, by subject and by body prefix. Login moves mIMloginState
 * from None through config fetch, connect and IM login, and each login() call resumes from the
 * current state. An order starts with confirmOrder. A start message from the caller then sets
 * isTelephone and arms the heartbeat, token and watchdog timers. hangupTelephone or
 * cancleTelephone stops them and resets the order fields, which main, pool and Timer threads all
 * share.
 */
package com.brarilin.iol.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarilin.agora.core.AgoraManager;
import com.brarilin.agora.inter.OnAgorLisetner;
import com.brarilin.agora.inter.OnInitAgorListener;
import com.brarilin.agora.inter.OnJoinChannelListener;
import com.brarilin.im.bean.XmppConfigBean;
import com.brarilin.im.constant.ConnectionState;
import com.brarilin.im.constant.UserPresenceState;
import com.brarilin.im.core.ImManager;
import com.brarilin.im.inter.OnAcceptMessageListener;
import com.brarilin.im.inter.OnCheckAuthListener;
import com.brarilin.im.inter.OnIMConnectListener;
import com.brarilin.im.inter.OnInitImListener;
import com.brarilin.im.inter.OnSendPersenceListener;
import com.brarilin.im.inter.OnSmackSendListener;
import com.brarilin.im.utils.ImUtil;
import com.brarilin.iol.bean.AuthResultBean;
import com.brarilin.iol.bean.BalanceCheckResult;
import com.brarilin.iol.bean.BaseHttpResultBean;
import com.brarilin.iol.bean.CheckSensitiveWordsResult;
import com.brarilin.iol.bean.HwHangupMessageBean;
import com.brarilin.iol.bean.ImPaymentMessageBean;
import com.brarilin.iol.bean.ImVoiceMessageBean;
import com.brarilin.iol.bean.LightOrderBean;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.brarilin.iol.bean.QiniuTokenBean;
import com.brarilin.iol.bean.QiniuTokenResultBean;
import com.brarilin.iol.bean.QueayHasOrderResultBean;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.bean.RobOrderResultBean;
import com.brarilin.iol.bean.ServiceConfigBean;
import com.brarilin.iol.bean.ServiceConfigResultBean;
import com.brarilin.iol.bean.UserInfoBean;
import com.brarilin.iol.config.LibraryConfig;
import com.brarilin.iol.constant.IMUrlConstant;
import com.brarilin.iol.constant.IMloginState;
import com.brarilin.iol.constant.IolMode;
import com.brarilin.iol.constant.MessageType;
import com.brarilin.iol.constant.NetType;
import com.brarilin.iol.constant.OrderType;
import com.brarilin.iol.constant.VoIpType;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.inter.OnAcceptLightOrderListener;
import com.brarilin.iol.inter.OnGetQiniuTokenListener;
import com.brarilin.iol.inter.OnHWTelephoneListener;
import com.brarilin.iol.inter.OnHangupListener;
import com.brarilin.iol.inter.OnIMAcceptMessageListener;
import com.brarilin.iol.inter.OnInputStateListener;
import com.brarilin.iol.inter.OnKickOutListener;
import com.brarilin.iol.inter.OnLigthOrderAcceptMessageListener;
import com.brarilin.iol.inter.OnLoginListener;
import com.brarilin.iol.inter.OnOrderTakingListener;
import com.brarilin.iol.inter.OnRobOrderListener;
import com.brarilin.iol.inter.OnSendFileMessageListener;
import com.brarilin.iol.inter.OnSendTextMessageListener;
import com.brarilin.iol.inter.OnSetOrderTagsListener;
import com.brarilin.iol.inter.OnSystemMessageListener;
import com.brarilin.iol.inter.OnTeTelephoneListener;
import com.brarilin.iol.inter.OnTipsAcceptMessageListener;
import com.brarilin.iol.utils.IolUtils;
import com.brarilin.iol.utils.NetUtil;
import com.brarilin.iol.utils.TLog;
import com.brarilin.iol.utils.UpdateFileUtil;
import com.brarilin.iol.utils.WriteLogUtils;
import com.brarilin.voice.TwilioManager;
import com.twilio.client.Connection;
import com.twilio.client.Device;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.json.JSONObject;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * A single process-wide instance comes from getInstance(). init() must run before login or any
 * HTTP-backed method, because mContext, mImManager and mExecutorService are only set there.
 */
public class IolManager {
    private static IolManager sIolManager;
    private ImManager mImManager;
    /**
     * True while the translator is open to new orders. It gates secondOrderMsg and microOrderMsg
     * offers in dealImMessageInfo, the re-query on network change, and queryHasNewOrder's
     * callback. startOrderTaking and startAcceptTakingOrder set it, and both stop methods clear
     * it.
     */
    private boolean mCanAcceptedOrder;
    private UserInfoBean mUserInfoBean;
    private Context mContext;
    /**
     * Id of the current order. confirmOrder copies it from the rob-order response and
     * setOrderDefaultData clears it. It is written as the thread of every outgoing message and
     * compared with the thread of incoming ones, so while it is null no incoming message counts as
     * part of the order.
     */
    private String mFlowId;
    /**
     * Retry counter shared by serviceStartOrder (up to 5 retries), startAcceptTakingOrder (up to
     * 3) and joinChannel (up to 3). Each path resets it to 0 on success or at its limit, so
     * retries that overlap draw on one count.
     */
    private int mAttemptTime;
    /**
     * How many profile tips sendTranslatorAcceptedOrder has attempted for this order. confirmOrder
     * resets it, and SendTranslatorInfoTimerTask compares it with sMaxSendTranslatorInfoTimes.
     */
    private int mSendTranslatorInfoTimes;
    private RobOrderBean mRobOrderBean;
    /**
     * True from the moment the order starts until setOrderDefaultData. Many message branches act
     * only while it is true. startOrder and startOrderNewBate test it so that their start steps
     * run once per order.
     */
    private boolean isTelephone;
    /**
     * Set only when startOrderTaking's presence change succeeds, and cleared by stopOrderTaking.
     * stopAcceptTakingOrder and startAcceptTakingOrder leave it untouched, unlike
     * mCanAcceptedOrder.
     */
    private boolean isTakingOrder;
    /**
     * Login pipeline: None, GettingConfig, HasConfig, Connecting, Connected, logining, logined.
     * Failures step back: a config failure goes to None, a connect failure to HasConfig and an IM
     * login failure to Connected. loginOut goes to HasConfig, and an IM connection state of None
     * goes to None.
     */
    private IMloginState mIMloginState = IMloginState.None;
    /**
     * Bound to the main looper. Most calls into app listeners are posted through it, and the 30 s
     * reconnect timeout and the paused-typing runnable are scheduled on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
    };
    private OnTeTelephoneListener mOnTeTelephoneListener;
    private OnHWTelephoneListener mOnHWTelephoneListener;
    /**
     * A copy-on-write set, so the main-thread fan-out in setImConnectListener can iterate while
     * listeners are added or removed from other threads.
     */
    private CopyOnWriteArraySet<OnIMConnectListener> mOnIMConnectListenerSet = new CopyOnWriteArraySet<>();
    private Timer mSendTranslatorInfotimer;
    private OnOrderTakingListener mOnOrderTakingListener;
    private OnIMAcceptMessageListener mOnIMAcceptMessageListener;
    private OnSystemMessageListener mOnSystemMessageListener;
    private OnInputStateListener mOnInputStateListener;
    private OnTipsAcceptMessageListener mOnTipsAcceptMessageListener;
    private SendTranslatorInfoTimerTask mSendTranslatorInfoTimerTask;
    private Gson mGson = new Gson();
    private boolean mIsSendInputingStates;
    private SendPauseInputMessageRunnable mSendPauseInputMessageRunnable;
    /**
     * Chat messages for the current flow that arrive before the order starts. startOrderNewBate
     * replays them to mOnIMAcceptMessageListener. The text/voice branch of confirmOrder and
     * setOrderDefaultData clear the list.
     */
    private ArrayList<Message> mUnstartOrderAcceptMessages = new ArrayList<>();
    private OrderType mOrderType;
    private VoIpType mVoIpType;
    /**
     * Caller app version from IolUtils.changeVersion. It is set only for text and voice orders in
     * confirmOrder and reset to 0 after an order. Below 200, dealImMessageInfo expects
     * UserStartTheOrder. At 200 or above it expects UserConfirmTheOrder and IolHeartBreak, and the
     * profile timer starts as soon as the order is taken.
     */
    private int mSdkVersion;
    /**
     * Profile sends allowed before an unstarted order times out. confirmOrder sets 12 when
     * hasLeaveMsg is 1 and 6 otherwise. With a 1 s first run and a 5 s period, 6 sends fall at 1
     * to 26 s and the run at 31 s cancels; 12 sends fall at 1 to 56 s and the run at 61 s cancels.
     */
    private static int sMaxSendTranslatorInfoTimes = 6;
    /**
     * Period in ms between profile tips after an order is taken.
     */
    private static final long SEND_TRANSLATOR_INFO_TIME = 5000;
    /**
     * The order poll runs every 20 s, with the first query 1 s after startQueryHasOrder.
     */
    private static final long QUERY_HAS_ORDER_TIME = 20000;
    /**
     * A heartbeat tip goes to the caller every 10 s, plus one immediately when sending starts.
     */
    private static final long SEND_IOL_HEART_TIME = 10000;
    /**
     * Watchdog tick in ms; each tick adds this amount to mAcceptIolHeartBreakTimes.
     */
    private static final long IOL_HEART_TIMEOUT_TIME = 2000;
    /**
     * Length of one typing window. A composing notice is followed by paused 5 s later, and no new
     * composing goes out during that window.
     */
    private static final long DELAY_SEND_INPUT_MESSAGE = 5000;
    /**
     * Milliseconds, not a count. The watchdog adds 2000 per tick, so 20 ticks (40 s) without an
     * IolHeartBreak end the call.
     */
    private static final int MAX_UNACCEPT_IOLHEART_BREAK_TIMES = 40000;
    /**
     * 1,200,000 ms is 20 minutes between refreshes of the upload settings during a call.
     */
    private static final long GET_QINIU_TOKEN_TIME = 1200000;
    /**
     * How long the IM connection may stay in Connecting during a call before mReconnectRunnable
     * reports a failed reconnect.
     */
    private static final long RECONNECT_TIME = 30000;
    /**
     * Fixed pool with one thread per available processor, created in init. It runs login steps, IM
     * sends, presence changes and the replay of queued messages. The replay sleeps 500 ms per
     * message on one pool thread.
     */
    private ExecutorService mExecutorService;
    private Timer mQueryHasOrderTimer;
    private QueryHasOrderTimerTask mQueryHasOrderTimerTask;
    private CopyOnWriteArraySet<OnLigthOrderAcceptMessageListener> mOnLigthOrderAcceptMessageListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<OnAcceptLightOrderListener> mOnAcceptLightOrderListeners = new CopyOnWriteArraySet<>();
    /**
     * Reason sent with the hangup request. setHangupReasonType keeps the first reason set for an
     * order, hangupTelephone falls back to TransComplete when it is empty, and confirmOrder and
     * setOrderDefaultData clear it.
     */
    private String mFinishReasonType;
    /**
     * When the network comes back while the translator is open for orders and not in a call, this
     * asks the server at once whether an order is waiting, rather than waiting up to 20 s for the
     * next poll.
     */
    private NetUtil.NetChangeListner mNetChangeListner = new NetUtil.NetChangeListner() {
        @Override
        public void onChange(NetType netType) {
            if (mCanAcceptedOrder && !isTelephone && NetType.NETWORK_NONE != netType) {
                queryHasNewOrder();
            }
        }
    };
    private int mSetPersenceTime;
    /**
     * Milliseconds of silence since the last IolHeartBreak from the caller, counted by
     * IolHeartTimeTimerTask. It is zeroed by each received heartbeat and when the order starts.
     */
    private int mAcceptIolHeartBreakTimes;
    private Timer mGetQiniuTokenTimer;
    private TimerTask mGetQiniuTokenTimerTask;
    private Timer mSendIolHeartTimer;
    private SendIolHeartimerTask mSendIolHeartimerTask;
    private Timer mIolHeartTimeOutTimer;
    private IolHeartTimeTimerTask mIolHeartTimeTimerTask;
    /**
     * True while mReconnectRunnable is scheduled, so repeated Connecting states during one outage
     * don't restart the 30 s countdown.
     */
    private boolean isConnectingTimeout;
    /**
     * Runs when the IM connection has stayed in Connecting for 30 s during a call. It tells the
     * call UI the reconnect failed, leaves the voice channel for voice orders and records
     * TransIMOffLine as the finish reason. The server hangup is left to the UI. Without a call
     * listener it only clears the flag.
     */
    private Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            isConnectingTimeout = false;
            if (mOnTeTelephoneListener != null) {
                mOnTeTelephoneListener.onReconnectFail();
                if (OrderType.Voice == mOrderType) {
                    AgoraManager.getInstance().leaveChannel(null);
                }
                setHangupReasonType("TransIMOffLine");
            }
        }
    };

    public boolean isTakingOrder() {
        return isTakingOrder;
    }

    public int getSdkVersion() {
        return mSdkVersion;
    }

    /**
     * The profile that sendTranslatorInfo and sendTranslatorAcceptedOrder send to the caller as
     * JSON. If it is null when an order is taken, those sends only write a log.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.mUserInfoBean = userInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public boolean isTelephone() {
        return isTelephone;
    }

    public String getFlowId() {
        return mFlowId;
    }

    public boolean isCanAcceptedOrder() {
        return mCanAcceptedOrder;
    }

    public void setOnIMAcceptMessageListener(OnIMAcceptMessageListener onIMAcceptMessageListener) {
        this.mOnIMAcceptMessageListener = onIMAcceptMessageListener;
    }

    /**
     * 设置通话监听
     *
     * @param onTeTelephoneListener
     */
    public void setOnTeTelephoneListener(Activity activity, OnTeTelephoneListener onTeTelephoneListener) {
        this.mOnTeTelephoneListener = onTeTelephoneListener;
        // The activity also goes to TwilioManager, so the call listener and the voice activity are
        // replaced together.
        setTelephoneActicity(activity);
    }

    private void setTelephoneActicity(Activity activity) {
        TwilioManager.getInstance().setActivity(activity);
    }

    /**
     * 硬件结束通话监听
     *
     * @param onHWTelephoneListener
     */
    public void setOnHWTelephoneListener(OnHWTelephoneListener onHWTelephoneListener) {
        this.mOnHWTelephoneListener = onHWTelephoneListener;
    }

    /**
     * 系统消息监听
     *
     * @param onSystemMessageListener
     */
    public void setOnSystemMessageListener(OnSystemMessageListener onSystemMessageListener) {
        this.mOnSystemMessageListener = onSystemMessageListener;
    }

    public void setOnInputStateListener(OnInputStateListener onInputStateListener) {
        this.mOnInputStateListener = onInputStateListener;
    }

    public void setOnTipsAcceptMessageListener(OnTipsAcceptMessageListener onTipsAcceptMessageListener) {
        this.mOnTipsAcceptMessageListener = onTipsAcceptMessageListener;
    }

    public void setOnOrderTakingListener(OnOrderTakingListener orderTakingListener) {
        this.mOnOrderTakingListener = orderTakingListener;
    }

    public void setOnKickOutListener(final OnKickOutListener onKickOutListener) {
        // Each call replaces ImManager's kick-out listener with a new wrapper. Passing null
        // installs a wrapper that drops the event.
        ImManager.getInstance().setKickOutListener(new OnKickOutListener() {
            @Override
            public void onKickOut(final String reason) {
                // The kick-out is delivered on the main thread, to the listener set last (none
                // once the screen that set it has cleared it).
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onKickOutListener != null) {
                            onKickOutListener.onKickOut(reason);
                        }
                    }
                });
            }
        });

    }

    /**
     * 添加轻量级订单接收监听
     *
     * @param onLigthOrderAcceptMessageListener
     */
    public void addLigthOrderAcceptMessageListener(OnLigthOrderAcceptMessageListener onLigthOrderAcceptMessageListener) {
        this.mOnLigthOrderAcceptMessageListeners.add(onLigthOrderAcceptMessageListener);
    }

    /**
     * 移除轻量级订单接收监听
     *
     * @param onLigthOrderAcceptMessageListener
     */
    public void removeLigthOrderAcceptMessageListener(OnLigthOrderAcceptMessageListener onLigthOrderAcceptMessageListener) {
        // Removing a listener that was never added does nothing.
        if (this.mOnLigthOrderAcceptMessageListeners.contains(onLigthOrderAcceptMessageListener)) {
            this.mOnLigthOrderAcceptMessageListeners.remove(onLigthOrderAcceptMessageListener);
        }
    }

    /**
     * 添加轻量级订单接收监听
     *
     * @param onAcceptLightOrderListener
     */
    public void addOnAcceptLightOrderListener(OnAcceptLightOrderListener onAcceptLightOrderListener) {
        this.mOnAcceptLightOrderListeners.add(onAcceptLightOrderListener);
    }

    /**
     * 移除轻量级订单接收监听
     *
     * @param onAcceptLightOrderListener
     */
    public void removeOnAcceptLightOrderListener(OnAcceptLightOrderListener onAcceptLightOrderListener) {
        if (this.mOnAcceptLightOrderListeners.contains(onAcceptLightOrderListener)) {
            this.mOnAcceptLightOrderListeners.remove(onAcceptLightOrderListener);
        }
    }

    /**
     * Clears only the light-order message listeners; the set of accept-light-order listeners is
     * kept.
     */
    public void clearLigthOrderAcceptMessageListener() {
        this.mOnLigthOrderAcceptMessageListeners.clear();
    }

    private IolManager() {
    }

    /**
     * Lazily creates the shared instance. The lock is taken only while the field is null, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static IolManager getInstance() {
        if (sIolManager == null) {
            synchronized (IolManager.class) {
                if (sIolManager == null) {
                    sIolManager = new IolManager();
                }
            }
        }
        return sIolManager;
    }

    /**
     * 初始化
     *
     * @param context
     * @param sAppkey
     * @param sAppsecret
     * @param sIolMode
     */
    public void init(Context context, String sAppkey, String sAppsecret, IolMode sIolMode) {
        // login reports no_init while LibraryConfig.sAppkey is empty, so this must run first.
        // Product mode turns TLog debug output off; other modes leave TLog.DEBUG as it is.
        this.mContext = context;
        if (sIolMode == IolMode.Product) {
            TLog.DEBUG = false;
        }
        mImManager = ImManager.getInstance();
        mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        LibraryConfig.sAppkey = sAppkey;
        LibraryConfig.sAppsecret = sAppsecret;
        LibraryConfig.sIolMode = sIolMode;
        LibraryConfig.getInstance().initApp(mContext);
        // Registers mNetChangeListner, so a returning network triggers queryHasNewOrder without
        // waiting for the poll.
        NetUtil.getInstance().setNetChangeListner(mNetChangeListner);
        WriteLogUtils.writeLog("初始化：IolMode" + sIolMode.toString());
    }

    /**
     * 开启扬声器
     *
     * @param mEnabled
     */
    public void setEnableSpeakerphone(boolean mEnabled) {
        // Speaker changes are ignored until the order has started.
        if (isTelephone) {
            AgoraManager.getInstance().setEnableSpeakerphone(mEnabled);
        }
    }

    /**
     * 静音
     *
     * @param mMuted
     */
    public void setLocalAudioMuteClicked(boolean mMuted) {
        // Mute changes are likewise ignored outside a call.
        if (isTelephone) {
            AgoraManager.getInstance().setLocalAudioMuteClicked(mMuted);
        }
    }

    /**
     * 处理来电Intent
     *
     * @param intent
     */
    public void setVoipCalling(Intent intent) {
        if (intent != null) {
            // Reads the Twilio Device and Connection parcelables from an incoming-call intent. If
            // neither is present, the intent is ignored.
            Device device = intent.getParcelableExtra("com.twilio.client.Device");
            Connection connection = intent.getParcelableExtra("com.twilio.client.Connection");
            if (connection == null && device == null) {
                return;
            }
            // Removing the extras means a second call with the same intent returns at the check
            // above instead of connecting again.
            intent.removeExtra("com.twilio.client.Device");
            intent.removeExtra("com.twilio.client.Connection");
            // The connection can be null here when only the Device extra was present; it is passed
            // on as is.
            TwilioManager.getInstance().connect(connection);
        }
    }

    /**
     * 登陆IOL聊天服务器
     *
     * @param sUserId
     */
    public void login(String sUserId, final OnLoginListener onLoginListener) {
        if (TextUtils.isEmpty(LibraryConfig.sAppkey)) {
            if (onLoginListener != null) {
                onLoginListener.onFail(new Exception("no_init"), "no_init");
            }
            return;
        }
        // Stores the requested id; getXmppConfig later replaces it with the id the server returns.
        LibraryConfig.sUserId = sUserId;
        // Resumes from mIMloginState. None starts a config fetch, HasConfig reconnects, Connected
        // retries only the IM login and logined reports success at once. States with work in
        // flight only report onLogining. Outside the no_init case the listener is called without
        // null checks, so callers must pass one.
        switch (mIMloginState) {
            case None:
                mIMloginState = IMloginState.GettingConfig;
                getXmppConfig(sUserId, onLoginListener);
                break;
            case GettingConfig:
                onLoginListener.onLogining();
                break;
            case HasConfig:
                onLoginListener.onLogining();
                // A null config sends initIM down its ImManager.initIM branch instead of initData.
                initIM(null, onLoginListener);
                break;
            case Connecting:
                onLoginListener.onLogining();
                break;
            case Connected:
                onLoginListener.onLogining();
                imLogin(onLoginListener);
                break;
            case logining:
                onLoginListener.onLogining();
                break;
            case logined:
                onLoginListener.onSuccess(sUserId);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches login config from twilio/getTwilioToken with isInit 1. The response fills
     * TwilioManager.tag, replaces LibraryConfig.sUserId with the server's id, and sets
     * UpdateFileUtil's upload URL, base URL and token. It then builds the XMPP domain/host/port
     * config for initIM. On failure the state returns to None, so the next login fetches again.
     */
    private void getXmppConfig(String userId, final OnLoginListener onLoginListener) {
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        stringStringMap.put("clientId", userId);
        stringStringMap.put("isInit", "1");
        HttpClicent.getInstance().post("twilio/getTwilioToken", stringStringMap, ServiceConfigResultBean.class, new HttpClientListener<ServiceConfigResultBean>() {
            @Override
            public void onSuccess(ServiceConfigResultBean bean) {
                mIMloginState = IMloginState.HasConfig;
                ServiceConfigBean configBean = bean.getData();
                TwilioManager.tag = configBean.getToken();
                LibraryConfig.sUserId = bean.getData().getUserId();
                XmppConfigBean xmppConfigBean = new XmppConfigBean(configBean.getXmppDomain(), configBean.getXmppHost(), configBean.getXmppPort());
                UpdateFileUtil.sUpdateUrl = configBean.getQiNiuUploadImageUrl();
                UpdateFileUtil.sBaseUrl = configBean.getQiNiuBaseUrl();
                UpdateFileUtil.sToken = configBean.getQiNiuToken();
                initIM(xmppConfigBean, onLoginListener);
                WriteLogUtils.writeLog("获取getTwilioToken成功");
            }

            @Override
            public void onFail(Exception e, String errorCode, final String errorContent) {
                mIMloginState = IMloginState.None;
                onLoginListener.onFail(e, errorContent);
                WriteLogUtils.writeLog("获取getTwilioToken失败");
            }
        });
    }

    private void initIM(final XmppConfigBean xmppConfigBean, final OnLoginListener onLoginListener) {
        // Moves to Connecting and runs the IM setup on the pool. Success moves to Connected and
        // chains straight into imLogin. Failure moves back to HasConfig, so the next login()
        // reconnects without fetching config again.
        mIMloginState = IMloginState.Connecting;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (xmppConfigBean != null) {
                    ImManager.getInstance().initData(LibraryConfig.sUserId, xmppConfigBean, new OnInitImListener() {
                        @Override
                        public void onSuccess() {
                            mIMloginState = IMloginState.Connected;
                            imLogin(onLoginListener);
                        }

                        @Override
                        public void onFail(Exception e, final String errorContent) {
                            mIMloginState = IMloginState.HasConfig;
                            onLoginListener.onFail(e, errorContent);
                        }
                    });
                } else {
                    ImManager.getInstance().initIM(LibraryConfig.sUserId, new OnInitImListener() {
                        @Override
                        public void onSuccess() {
                            mIMloginState = IMloginState.Connected;
                            imLogin(onLoginListener);
                        }

                        @Override
                        public void onFail(Exception e, final String errorContent) {
                            mIMloginState = IMloginState.HasConfig;
                            onLoginListener.onFail(e, errorContent);
                        }
                    });
                }
            }
        });
    }

    private void imLogin(final OnLoginListener onLoginListener) {
        // The connection-state listener is installed before logging in, so state changes during
        // login already reach mOnIMConnectListenerSet and the reconnect timer.
        setImConnectListener();
        mIMloginState = IMloginState.logining;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ImManager.getInstance().login(LibraryConfig.sUserId, new com.brarilin.im.inter.OnLoginListener() {
                    @Override
                    public void onSuccess() {
                        // On success the caller is told first, and message routing is attached
                        // after that.
                        mIMloginState = IMloginState.logined;
                        onLoginListener.onSuccess(LibraryConfig.sUserId);
                        addAcceptMessageListener();
                    }

                    @Override
                    public void onLogining() {
                        onLoginListener.onLogining();
                    }

                    @Override
                    public void onFail(String errorContent) {
                        // A failed IM login keeps the connection, so the next login() retries only
                        // this step. The caller's listener is told of the failure.
                        mIMloginState = IMloginState.Connected;
                        onLoginListener.onFail(new Exception(errorContent), errorContent);
                    }
                });
            }
        });
    }

    private synchronized void setImConnectListener() {
        // Each call replaces ImManager's connection listener. The new one first updates this
        // class's state, then relays the state to every registered OnIMConnectListener on the main
        // thread.
        ImManager.getInstance().setOnIMConnectListener(new OnIMConnectListener() {

            @Override
            public void onConnectState(final ConnectionState connectionState) {
                switch (connectionState) {
                    case Connecting:
                        // During a call, the first Connecting arms the 30 s reconnect timeout.
                        // Later Connecting events are ignored until Connected arrives or the
                        // timeout clears isConnectingTimeout.
                        if (isTelephone && !isConnectingTimeout) {
                            isConnectingTimeout = true;
                            mHandler.postDelayed(mReconnectRunnable, RECONNECT_TIME);
                        }
                        break;
                    case Connected:
                        isConnectingTimeout = false;
                        // Reconnected in time, so the pending timeout is cancelled and the call
                        // goes on.
                        mHandler.removeCallbacks(mReconnectRunnable);
                        break;
                    case None:
                        // A state of None sends the next login() back to a full config fetch.
                        mIMloginState = IMloginState.None;
                        break;
                    default:
                        break;
                }
                if (mOnIMConnectListenerSet.size() > 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // All listeners share one try block, so an exception from one listener
                            // skips the rest for this state change. The exception is logged, not
                            // rethrown.
                            try {
                                Iterator iterator = mOnIMConnectListenerSet.iterator();
                                while (iterator.hasNext()) {
                                    OnIMConnectListener listener = (OnIMConnectListener) iterator.next();
                                    listener.onConnectState(connectionState);
                                }
                            } catch (Exception e) {
                                TLog.e("im连接状态回调异常：" + e.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void onLogined() {
                // Re-attaches message routing after ImManager reports a login.
                // addAcceptMessageListener keeps any listener already in place.
                addAcceptMessageListener();
            }
        });
    }

    public void addConnectListener(OnIMConnectListener onIMConnectListener) {
        mOnIMConnectListenerSet.add(onIMConnectListener);
    }

    public void removeConnectListener(OnIMConnectListener onIMConnectListener) {
        if (mOnIMConnectListenerSet.contains(onIMConnectListener)) {
            mOnIMConnectListenerSet.remove(onIMConnectListener);
        }
    }

    public boolean isLogin() {
        // Needs init() first, because mImManager is only set there.
        return mImManager.isLogin();
    }

    public boolean isConnected() {
        return mImManager.isConnected();
    }

    /**
     * A single listener instance, so addAcceptMessageListener installs the same object every time.
     */
    private OnAcceptMessageListener mOnAcceptMessageListener = new OnAcceptMessageListener() {

        @Override
        public void onAcceptMessage(final String fromAccount, final Message message) {
            dealImMessageInfo(fromAccount, message);
        }
    };

    /**
     * 处理消息
     *
     * @param fromAccount
     * @param message
     */
    private void dealImMessageInfo(final String fromAccount, final Message message) {
        // Routes on the message subject. Tips messages carry commands as body prefixes, and
        // chat-state messages carry typing events. Any other subject is chat content for the
        // current flow. Listener calls are posted to the main thread.
        final String mMessageType = message.getSubject();
        if (MessageType.TipsMessage.getMessageType().equalsIgnoreCase(mMessageType)) {
            final String mStringBodyContents = message.getBody();
            // Tips with an empty body are dropped.
            if (!TextUtils.isEmpty(mStringBodyContents)) {
                WriteLogUtils.writeLog("收到Tips消息：fromAccount:" + fromAccount + "   Flowid" + message.getThread() + "   body" + mStringBodyContents);
                // Order offers are only handled while open for orders. When closed, they fall
                // through to the checks below, none of which match their prefixes.
                if (mCanAcceptedOrder) {
                    if (mStringBodyContents.startsWith("secondOrderMsg:")) {
                        // The rest of the body is a JSON array of strings. For example,
                        // secondOrderMsg:["a","b"] gives {"a","b"}, which is passed whole to
                        // onAddOrder.
                        String orders = mStringBodyContents.replace("secondOrderMsg:", "");
                        Type type = new TypeToken<String[]>() {
                        }.getType();
                        final String[] mOrderMessage = mGson.fromJson(orders, type);
                        if (mOrderMessage != null && mOnOrderTakingListener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnOrderTakingListener.onAddOrder(mOrderMessage);
                                }
                            });
                        }
                        TLog.d("新订单");
                        return;
                    }
                    if (mStringBodyContents.startsWith("microOrderMsg:")) {
                        String orders = mStringBodyContents.replace("microOrderMsg:", "");
                        // Parsed into one LightOrderBean and handed to each
                        // OnAcceptLightOrderListener on the main thread. Nothing is posted when
                        // the set is empty or the JSON yields null.
                        final LightOrderBean lightOrderBean = mGson.fromJson(orders, LightOrderBean.class);
                        if (lightOrderBean != null && mOnAcceptLightOrderListeners != null && mOnAcceptLightOrderListeners.size() > 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Iterator iterator = mOnAcceptLightOrderListeners.iterator();
                                        while (iterator.hasNext()) {
                                            OnAcceptLightOrderListener listener = (OnAcceptLightOrderListener) iterator.next();
                                            listener.acceptLightOrder(lightOrderBean);
                                        }
                                    } catch (Exception e) {
                                        TLog.e("分发轻量级订单异常" + e.toString());
                                    }
                                }
                            });
                        }
                        TLog.d("新订单");
                        return;
                    }
                }
                if (mStringBodyContents.startsWith("stopOrderMsg:")) {
                    // The rest of the body is the flow id of an order taken elsewhere; an empty id
                    // is not forwarded. This check runs whether or not the translator is open for
                    // orders.
                    final String stopOrdereFLowId = mStringBodyContents.replace("stopOrderMsg:", "");
                    if (!TextUtils.isEmpty(stopOrdereFLowId) && mOnOrderTakingListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnOrderTakingListener.onRemoveOrder(stopOrdereFLowId);
                            }
                        });
                    }
                    TLog.d("订单被抢");
                    return;
                }
                if (mStringBodyContents.startsWith("microOrderLeaveMsg")) {
                    // Strips microOrderLeaveMsg: and parses the rest as LightOrderMessageBean.
                    // Each listener receives it together with the sender and the message thread.
                    final String mContent = mStringBodyContents.replace("microOrderLeaveMsg:", "");
                    final LightOrderMessageBean mOrderMessageBean = mGson.fromJson(mContent, LightOrderMessageBean.class);
                    if (!TextUtils.isEmpty(mContent) && mOnLigthOrderAcceptMessageListeners != null && mOnLigthOrderAcceptMessageListeners.size() > 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Iterator iterator = mOnLigthOrderAcceptMessageListeners.iterator();
                                    while (iterator.hasNext()) {
                                        OnLigthOrderAcceptMessageListener listener = (OnLigthOrderAcceptMessageListener) iterator.next();
                                        listener.onAcceptMessage(fromAccount, message.getThread(), mOrderMessageBean);
                                    }
                                } catch (Exception e) {
                                    TLog.e("接受留言信息异常" + e.toString());
                                }

                            }
                        });
                    }
                    TLog.d("收到留言消息");
                    return;
                }
                // From here most commands also require the message thread to equal mFlowId, so
                // commands for another order are ignored.
                if (mStringBodyContents.startsWith("HwCallFailedlMsg") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnHWTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnHWTelephoneListener.onExeptionServiceHangup();
                            }
                        });
                    }
                    TLog.d("transnbox强制结束通话");
                    return;
                }
                if (mStringBodyContents.startsWith("HwHungUpMsg") && currentMessageBelongCurrentTelephone(message)) {
                    final String mJsonContents = mStringBodyContents.replace("HwHungUpMsg:", "");
                    // The hangup details are JSON. Type third is ignored, operate cancel means the
                    // user cancelled, and anything else ends the call with the reported duration.
                    // Whichever branch runs, processing stops here.
                    final HwHangupMessageBean hangupMessageBean = mGson.fromJson(mJsonContents, HwHangupMessageBean.class);
                    if (!"third".equals(hangupMessageBean.getType())) {
                        if ("cancel".equals(hangupMessageBean.getOperate())) {
                            if (mOnHWTelephoneListener != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnHWTelephoneListener.onUserCancelTheOrder();
                                    }
                                });
                            }
                            TLog.d("transnbox取消订单");
                        } else {
                            if (mOnHWTelephoneListener != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnHWTelephoneListener.onHangupTelephone(hangupMessageBean.getDuration());
                                    }
                                });
                            }
                            TLog.d("transnbox结束通话");
                        }
                    }
                    return;
                }
                if (mStringBodyContents.startsWith("SystemMessage") && currentMessageBelongCurrentTelephone(message)) {
                    // The system text is delivered without its prefix. The null check runs on the
                    // main thread, so the listener present when the post runs is the one used.
                    final String systemContent = mStringBodyContents.replace("SystemMessage:", "");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnSystemMessageListener != null) {
                                mOnSystemMessageListener.onAcceptSystemMessage(systemContent);
                            }
                        }
                    });

                    return;
                }
                // These branches end without a return, so after one of them runs, control
                // continues into the version block below, whose prefixes differ from these.
                if (mStringBodyContents.startsWith("UserCancelTheOrder") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onUserCancleOrder();
                            }
                        });
                    }
                    TLog.d("用户取消订单");
                } else if (mStringBodyContents.startsWith("TimeoutStartCancel") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onUserCancleOrder();
                            }
                        });
                    }
                    TLog.d("对方挂断信息");
                } else if (mStringBodyContents.startsWith("UserUseVoiceCallingTranslator") && currentMessageBelongCurrentTelephone(message) && isTelephone) {
                    if (mOnTeTelephoneListener != null && OrderType.Voice != mOrderType) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOrderType = OrderType.Voice;
                                mOnTeTelephoneListener.onUserSendVoiceTelephone();
                                initAgora();
                                notifyServiceSwich("1");
                            }
                        });
                    }
                    TLog.d("用户发起语音通话");
                } else if (mStringBodyContents.startsWith("UserExitAgora") && currentMessageBelongCurrentTelephone(message) && isTelephone) {
                    if (mOnTeTelephoneListener != null && OrderType.Voice == mOrderType) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOrderType = OrderType.Text;
                                mOnTeTelephoneListener.onUserExitAgora();
                                leaveChannel();
                                notifyServiceSwich("0");
                            }
                        });
                    }
                    TLog.d("用户发起语音通话");
                } else if (mStringBodyContents.startsWith("pcOnline")) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onPCLoginNeedOrderInfo();

                            }
                        });
                    }
                    TLog.d("PC登录需要订单信息");
                } else if (mStringBodyContents.startsWith("IHungUpTheCall") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onHangupTelephone();

                            }
                        });
                    }
                    TLog.d("对方挂断信息");
                } else if (mStringBodyContents.startsWith("FinishabNormalCall") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onOtherImExceptionHangup();

                            }
                        });
                    }
                    TLog.d("一方异常断开，服务器通知两段结束通话");
                } else if (mStringBodyContents.startsWith("IkillTheApp") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onOtherUserKillApp();

                            }
                        });
                    }
                    TLog.d("对方用户杀死进程");
                } else if (mStringBodyContents.startsWith("isSupportVoice") && currentMessageBelongCurrentTelephone(message)) {
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnTeTelephoneListener.onOtherAppSupportVoiceMessage(false);

                            }
                        });
                    }
                    TLog.d("对方app是否支持发送语音");
                } else if (mStringBodyContents.startsWith("balanceCheckResult") && currentMessageBelongCurrentTelephone(message)) {
                    // checkResult is a string. Only the exact text true gives a positive
                    // onCheckAuth for src_messageId; anything else gives a negative one.
                    final String mContent = mStringBodyContents.replace("balanceCheckResult:", "");
                    final BalanceCheckResult balanceCheckResult = mGson.fromJson(mContent, BalanceCheckResult.class);
                    if (mOnTeTelephoneListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if ("true".equals(balanceCheckResult.getCheckResult())) {
                                    mOnTeTelephoneListener.onCheckAuth(balanceCheckResult.getSrc_messageId(), true);
                                } else {
                                    mOnTeTelephoneListener.onCheckAuth(balanceCheckResult.getSrc_messageId(), false);
                                }
                            }
                        });
                    }
                }
                // 开始通话
                if (mSdkVersion < 200) {  // 旧版本SDK
                    WriteLogUtils.writeLog("老版本发送译员信息消息");
                    // Older caller apps signal the start with UserStartTheOrder. If mFlowId is
                    // still empty, the check waits 1 s so confirmOrder's success callback can set
                    // it. If the id is still missing or different then, the start is dropped.
                    if (mStringBodyContents.startsWith("UserStartTheOrder") && !isTelephone) {
                        if (TextUtils.isEmpty(mFlowId)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentMessageBelongCurrentTelephone(message)) {
                                        startOrder();
                                    } else {
                                        TLog.d("flowid不匹配");
                                    }
                                }
                            }, 1000);
                        } else {
                            if (currentMessageBelongCurrentTelephone(message)) {
                                startOrder();
                            } else {
                                TLog.d("flowid不匹配");
                            }
                        }
                    } else if (mStringBodyContents.startsWith("Iam30sTimeOut") && currentMessageBelongCurrentTelephone(message)) {
                        if (mOnTeTelephoneListener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnTeTelephoneListener.onOtherUser30sUnableConneted();
                                }
                            });
                        }
                        TLog.d("对方用户断线超过30s");
                    }
                } else { // 新版本SDK

                    // Newer caller apps start the order with UserConfirmTheOrder.
                    // startOrderNewBate ignores repeats once the call is on.
                    if (mStringBodyContents.startsWith("UserConfirmTheOrder") && currentMessageBelongCurrentTelephone(message)) {
                        startOrderNewBate();

                    } else if (mStringBodyContents.startsWith("IolHeartBreak") && currentMessageBelongCurrentTelephone(message)) {
                        // A heartbeat that arrives before the start also starts the order, so a
                        // lost UserConfirmTheOrder still leads to a start. Every heartbeat then
                        // resets the silence counter.
                        if (!isTelephone) {
                            startOrderNewBate();
                        }
                        mAcceptIolHeartBreakTimes = 0;
                    }
                }
            }
        }
        /**
         * 正在输入监听
         */
        else if (MessageType.ChatState.getMessageType().equalsIgnoreCase(mMessageType)) {
            // Composing is checked first, so a message carrying both extensions counts as typing.
            ExtensionElement composing = message.getExtension("composing", "http://jabber.org/protocol/chatstates");
            ExtensionElement pause = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
            if (composing != null) {
                // composing：对方正在输入
                if (mOnInputStateListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnInputStateListener.onInputing();
                        }
                    });
                }
                TLog.d("对方正在输入");
                // paused：对方停止输入
            } else if (pause != null) {
                if (mOnInputStateListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnInputStateListener.onPause();
                        }
                    });
                }
                TLog.d("对方停止输入");
            }
        } else if (currentMessageBelongCurrentTelephone(message)) {
            if (isTelephone) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnIMAcceptMessageListener != null) {
                            mOnIMAcceptMessageListener.onAcceptMessage(fromAccount, message);
                        }
                    }
                });
            } else {
                mUnstartOrderAcceptMessages.add(message);
            }
        }
    }

    /**
     * 开始通话
     */
    private synchronized void startOrder() {
        // Old-protocol start. Transbox orders notify the hardware listener; other types first send
        // the translator profile, then notify the call listener. Both wait 1 s. If the listener is
        // still null, startOrder runs again, retrying every second until one is set, and for other
        // types each retry resends the profile. The isTelephone check makes the start steps run
        // once.
        if (mOrderType == OrderType.Transbox) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnHWTelephoneListener != null) {
                        if (!isTelephone) {
                            mOnHWTelephoneListener.onOrderStart();
                            setPresence(UserPresenceState.busy);
                            isTelephone = true;
                            startGetQiniuTokenCountDown();
                            TLog.d("用户通话开始，译员收到这个消息就认为服务开始");
                        }
                    } else {
                        startOrder();
                        TLog.d("用户通话开始，监听还没有设置");
                    }
                }
            }, 1000);

        } else {
            sendTranslatorInfo();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnTeTelephoneListener != null) {
                        if (!isTelephone) {
                            mOnTeTelephoneListener.onUserStartTelephone();
                            setPresence(UserPresenceState.busy);
                            isTelephone = true;
                            startGetQiniuTokenCountDown();
                            TLog.d("用户通话开始，译员收到这个消息就认为服务开始");
                        }
                    } else {
                        startOrder();
                        TLog.d("用户通话开始，监听还没有设置");
                    }
                }
            }, 1000);
        }
    }

    /**
     * 开始通话
     */
    private synchronized void startOrderNewBate() {
        // Starts the order once. isTelephone is set first, so repeated UserConfirmTheOrder or
        // IolHeartBreak tips do nothing here. Without a call listener nothing happens, and a later
        // heartbeat tries again. The steps then mark the translator busy, start the token refresh,
        // tell the UI, zero the silence counter and tell the server. Finally they stop the profile
        // timer, start the heartbeat watchdog and sender, and replay queued chat.
        if (mOnTeTelephoneListener != null && !isTelephone) {
            isTelephone = true;
            setPresence(UserPresenceState.busy);
            startGetQiniuTokenCountDown();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnTeTelephoneListener.onUserStartTelephone();
                }
            });
            mAcceptIolHeartBreakTimes = 0;
            serviceStartOrder();
            stopSendTranslatorAcceptedOrder();
            startIolHeartTimeOutLisetener();
            startSendIolHeart();
            if (mUnstartOrderAcceptMessages.size() > 0) {
                sendUnstartOrderAcceptMessages();
            }
        }
    }

    /**
     * 依次分发通话开始前收到的消息
     */
    private synchronized void sendUnstartOrderAcceptMessages() {
        // Runs on the pool so the 500 ms pause between messages doesn't block the caller. Each
        // message is posted to the main thread in arrival order.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                for (final Message unstartOrderAcceptMessage : mUnstartOrderAcceptMessages) {
                    try {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Messages without a sender are skipped, because the listener
                                // receives getFrom() as the account.
                                if (mOnIMAcceptMessageListener != null && unstartOrderAcceptMessage != null && unstartOrderAcceptMessage.getFrom() != null) {
                                    mOnIMAcceptMessageListener.onAcceptMessage(unstartOrderAcceptMessage.getFrom().toString(), unstartOrderAcceptMessage);
                                }
                            }
                        });
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 服务器开始订单
     */
    private synchronized void serviceStartOrder() {
        // Posts conversation/start with the order's flow id and caller id. A failure retries while
        // the call is still on, up to 5 retries (6 requests). Success or reaching the limit resets
        // mAttemptTime. Without an order or flow id nothing is sent.
        if (mRobOrderBean != null && !TextUtils.isEmpty(mRobOrderBean.getFlowId())) {
            Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
            stringStringMap.put("flowId", mRobOrderBean.getFlowId());
            stringStringMap.put("callerUserId", mRobOrderBean.getCallerId());
            HttpClicent.getInstance().post("conversation/start", stringStringMap, BaseHttpResultBean.class, new HttpClientListener<BaseHttpResultBean>() {
                @Override
                public void onSuccess(BaseHttpResultBean bean) {
                    mAttemptTime = 0;
                    TLog.d("开始订单成功");
                }

                @Override
                public void onFail(Exception e, String errorCode, final String errorContent) {
                    TLog.d("开始订单失败" + errorContent);
                    if (mAttemptTime < 5 && isTelephone) {
                        serviceStartOrder();
                        mAttemptTime++;
                    } else {
                        mAttemptTime = 0;
                    }
                }
            });
        }
    }

    /**
     * 开始心跳超时检测定时器
     */
    private void startIolHeartTimeOutLisetener() {
        // Does nothing while a watchdog already runs. The first tick comes 2 s after start.
        if (mIolHeartTimeOutTimer == null) {
            mIolHeartTimeOutTimer = new Timer();
            mIolHeartTimeTimerTask = new IolHeartTimeTimerTask();
            mIolHeartTimeOutTimer.schedule(mIolHeartTimeTimerTask, IOL_HEART_TIMEOUT_TIME, IOL_HEART_TIMEOUT_TIME);
        }
    }

    /**
     * 停止心跳超时检测定时器
     */
    private void stopIolHeartTimeOutLisetener() {
        // The timer is cancelled and dropped, so a later start builds a new one; a cancelled
        // java.util.Timer can't be scheduled again.
        if (mIolHeartTimeOutTimer != null && mIolHeartTimeTimerTask != null) {
            mIolHeartTimeOutTimer.cancel();
            mIolHeartTimeTimerTask.cancel();
            mIolHeartTimeOutTimer = null;
            mIolHeartTimeTimerTask = null;
        }
    }

    /**
     * 发送译员心跳数据定时器
     */
    private void startSendIolHeart() {
        // Sends one heartbeat immediately, then one every 10 s after a 10 s delay; does nothing if
        // a sender already runs.
        if (mSendIolHeartTimer == null) {
            mSendIolHeartTimer = new Timer();
            mSendIolHeartimerTask = new SendIolHeartimerTask();
            mSendIolHeartTimer.schedule(mSendIolHeartimerTask, SEND_IOL_HEART_TIME, SEND_IOL_HEART_TIME);
            sendIolHeartBreak();
        }
    }

    /**
     * 停止发送心跳定时器
     */
    private void stopSendIolHeart() {
        if (mSendIolHeartTimer != null && mSendIolHeartimerTask != null) {
            mSendIolHeartTimer.cancel();
            mSendIolHeartimerTask.cancel();
            mSendIolHeartTimer = null;
            mSendIolHeartimerTask = null;
        }
    }

    /**
     * 发送心跳数据
     */
    private void sendIolHeartBreak() {
        // A heartbeat tip to the caller with a fresh stanza id. It needs mRobOrderBean to be set,
        // and results are only logged.
        sendTipsMessage(UUID.randomUUID().toString(), mRobOrderBean.getCallerId(), "IolHeartBreak", new OnSendTextMessageListener() {

            @Override
            public void onSuccess(Message message) {
                TLog.d("发送心跳消息成功");
                WriteLogUtils.writeLog("发送心跳消息成功");
            }

            @Override
            public void onFail(Exception e, final String errorContent) {
                TLog.d("发送心跳消息失败");
                WriteLogUtils.writeLog("发送心跳消息失败");
            }
        });
    }


    /**
     * APP迭代版本，老版本需要发送译员数据，新版本在抢单后就已经发送译员数据了
     */
    private void sendTranslatorInfo() {
        // Old-protocol profile send, one message per call: TransnerInfoJsonStr: followed by the
        // UserInfoBean JSON. It needs mRobOrderBean. With no user info set, only a log is written.
        TLog.d("old发送译员信息到用户端");
        WriteLogUtils.writeLog("old发送译员信息到用户端");
        if (mUserInfoBean != null) {
            final String translatorInfo = "TransnerInfoJsonStr:" + mGson.toJson(mUserInfoBean);
            sendTipsMessage(UUID.randomUUID().toString(), mRobOrderBean.getCallerId(), translatorInfo, new OnSendTextMessageListener() {

                @Override
                public void onSuccess(Message message) {
                    TLog.d("发送译员信息成功");
                }

                @Override
                public void onFail(Exception e, final String errorContent) {
                    TLog.d("发送译员信息失败");
                }
            });
        } else {
            TLog.d("old发送译员信息到用户端,议员信息为空");
            WriteLogUtils.writeLog("old发送译员信息到用户端,议员信息为空");
        }
    }

    /**
     * 抢单成功后定时发送译员信息
     */
    private void startSendTranslatorAcceptedOrder() {
        // Starts the repeating profile send after an order is taken by a newer caller app. The
        // first send is after 1 s, then every 5 s, until startOrderNewBate or cancleTelephone
        // stops it or the task reaches its limit.
        WriteLogUtils.writeLog("开始发送译员数据：");
        if (mSendTranslatorInfotimer == null) {
            WriteLogUtils.writeLog("开始发送译员数据，创建定时任务：");
            mSendTranslatorInfotimer = new Timer();
            mSendTranslatorInfoTimerTask = new SendTranslatorInfoTimerTask();
            mSendTranslatorInfotimer.schedule(mSendTranslatorInfoTimerTask, 1000, SEND_TRANSLATOR_INFO_TIME);
        }
    }

    private void stopSendTranslatorAcceptedOrder() {
        // Called by the task itself at its limit, by startOrderNewBate once the order starts, and
        // by cancleTelephone.
        if (mSendTranslatorInfotimer != null && mSendTranslatorInfoTimerTask != null) {
            mSendTranslatorInfotimer.cancel();
            mSendTranslatorInfoTimerTask.cancel();
            mSendTranslatorInfotimer = null;
            mSendTranslatorInfoTimerTask = null;
        }
    }

    /**
     * 定时器每次执行的任务
     */
    private void sendTranslatorAcceptedOrder() {
        // The attempt is counted before sending, so skipped sends (no user info or no order) still
        // move toward the timeout. The body is TransaltorAcceptedOrder: followed by the
        // UserInfoBean JSON.
        mSendTranslatorInfoTimes++;
        TLog.d("new发送译员信息到用户端");
        WriteLogUtils.writeLog("new发送译员信息到用户端" + mSendTranslatorInfoTimes);
        if (mUserInfoBean != null) {
            final String translatorInfo = "TransaltorAcceptedOrder:" + mGson.toJson(mUserInfoBean);
            if (mRobOrderBean != null) {
                sendTipsMessage(UUID.randomUUID().toString(), mRobOrderBean.getCallerId(), translatorInfo, new OnSendTextMessageListener() {

                    @Override
                    public void onSuccess(Message message) {
                        TLog.d("发送译员信息成功");
                        WriteLogUtils.writeLog("new发送译员信息成功" + mSendTranslatorInfoTimes);
                    }

                    @Override
                    public void onFail(Exception e, final String errorContent) {
                        TLog.d("发送译员信息失败");
                        WriteLogUtils.writeLog("new发送译员信息失败" + mSendTranslatorInfoTimes);
                    }
                });
            } else {
                TLog.d("new发送译员信息到用户端,订单信息为空");
                WriteLogUtils.writeLog("new发送译员信息到用户端,订单信息为空" + mSendTranslatorInfoTimes);
            }
        } else {
            TLog.d("new发送译员信息到用户端,议员信息为空");
            WriteLogUtils.writeLog("new发送译员信息到用户端,议员信息为空" + mSendTranslatorInfoTimes);
        }
    }

    /**
     * True only when the message, mFlowId and the message thread are all present and the two ids
     * are equal. For example, with mFlowId null every message gives false.
     */
    private synchronized boolean currentMessageBelongCurrentTelephone(Message message) {
        if (message == null) {
            return false;
        }
        String flowId = message.getThread();
        if (TextUtils.isEmpty(mFlowId)) {
            return false;
        }
        if (TextUtils.isEmpty(flowId)) {
            return false;
        }
        return mFlowId.equals(flowId);
    }

    /**
     * 抢单
     *
     * @param context
     */
    public void confirmOrder(Context context, final OnRobOrderListener onRobOrderListener) {
        // The counters and finish reason are reset before the request, so even a failed request
        // clears them.
        mSendTranslatorInfoTimes = 0;
        mFinishReasonType = null;
        Map<String, String> mStringStringMap = HttpClicent.getPublicParams(context);
        HttpClicent.getInstance().post("conversation/receive", mStringStringMap, RobOrderResultBean.class, new HttpClientListener<RobOrderResultBean>() {
            @Override
            public void onSuccess(RobOrderResultBean bean) {
                // 订单数据含声网密钥，日志只记录flowId
                WriteLogUtils.writeLog("抢单成功，数据：" + (bean.getData() != null ? bean.getData().getFlowId() : null));
                mRobOrderBean = bean.getData();
                if (mRobOrderBean != null && !TextUtils.isEmpty(mRobOrderBean.getFlowId())) {
                    mFlowId = mRobOrderBean.getFlowId();
                    // receiveType order gives Ali, and linkType phoneLine or quanShiPhoneLine
                    // gives Transbox. Anything else is a chat order: Voice when conversationMode
                    // is VoiceChat, with voice setup starting at once, and Text otherwise.
                    if ("order".equals(mRobOrderBean.getReceiveType())) {
                        mOrderType = OrderType.Ali;
                    } else {
                        if ("phoneLine".equals(mRobOrderBean.getLinkType()) || "quanShiPhoneLine".equals(mRobOrderBean.getLinkType())) {
                            mOrderType = OrderType.Transbox;
                        } else {
                            mUnstartOrderAcceptMessages.clear();
                            mSdkVersion = IolUtils.changeVersion(mRobOrderBean.getVersion());
                            if ("VoiceChat".equals(mRobOrderBean.getConversationMode())) {
                                mOrderType = OrderType.Voice;
                                initAgora();
                            } else {
                                mOrderType = OrderType.Text;
                            }
                            // For version 200 and above the repeating profile send starts here.
                            // hasLeaveMsg 1 allows 12 sends over about a minute; otherwise 6 sends
                            // over about half a minute.
                            if (mSdkVersion >= 200) {
                                if (mRobOrderBean.getHasLeaveMsg() == 1) {
                                    sMaxSendTranslatorInfoTimes = 12;
                                } else {
                                    sMaxSendTranslatorInfoTimes = 6;
                                }
                                WriteLogUtils.writeLog("抢单成功，开始发送译员数据：");
                                startSendTranslatorAcceptedOrder();
                            }
                        }
                    }
                }
                // The listener is told of success even when the data is missing or has no flow id.
                // In that case no order state was set.
                onRobOrderListener.onSuccess(bean.getData());
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                WriteLogUtils.writeLog("抢单失败，数据：" + errorContent);
                onRobOrderListener.onFail(e, errorCode, errorContent);
            }
        });
    }


    /**
     * The first reason wins until the order data is reset. For example, TransSensorUserOffLine
     * followed by TransIMOffLine keeps TransSensorUserOffLine.
     */
    private void setHangupReasonType(String finishReasonType) {
        if (TextUtils.isEmpty(mFinishReasonType)) {
            mFinishReasonType = finishReasonType;
        }
    }

    /**
     * 挂断电话
     */
    public void hangupTelephone(boolean isNoticeUser, final OnHangupListener onHangupListener) {
        // Optionally tells the caller with an IHungUpTheCall tip, which needs the order still set,
        // then reports the end to the server. Only a server success tears down the voice channel,
        // the token timer, the heartbeat watchdog and sender, and the order fields. On failure all
        // state stays, so the hangup can be tried again.
        if (isNoticeUser) {
            sendTipsMessage(UUID.randomUUID().toString(), mRobOrderBean.getCallerId(), "IHungUpTheCall", new OnSendTextMessageListener() {

                @Override
                public void onSuccess(Message message) {
                    TLog.e("发送挂断消息到用户端成功");
                }

                @Override
                public void onFail(Exception e, final String errorContent) {
                    TLog.e("发送挂断消息到用户端失败");
                }
            });
        }
        Map<String, String> mStringStringMap = HttpClicent.getPublicParams(mContext);
        mStringStringMap.put("flowId", mFlowId);
        mStringStringMap.put("msgType", "orderMsg");
        if (TextUtils.isEmpty(mFinishReasonType)) {
            mStringStringMap.put("finishReasonType", "TransComplete");
        } else {
            mStringStringMap.put("finishReasonType", mFinishReasonType);
        }
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_HANGCALL, mStringStringMap, BaseHttpResultBean.class, new HttpClientListener<BaseHttpResultBean>() {
            @Override
            public void onSuccess(BaseHttpResultBean bean) {
                if (onHangupListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onHangupListener.onSuccess();

                        }
                    });
                }
                if (mOrderType == OrderType.Voice) {
                    AgoraManager.getInstance().leaveChannel(null);
                    cancleAgoraLisetner();
                }
                stopGetQiniuTokenCountDown();
                stopIolHeartTimeOutLisetener();
                stopSendIolHeart();
                setOrderDefaultData();
                TLog.e("服务器挂断成功");
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                if (onHangupListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onHangupListener.onFail();
                        }
                    });
                }
                TLog.e("服务器挂断失败");
            }
        });
    }

    /**
     * 挂断电话
     */
    private void hangupTelephone() {
        // Server-only hangup used by the heartbeat watchdog. It sends the same request as the
        // public hangup but tears nothing down and notifies no listener.
        Map<String, String> mStringStringMap = HttpClicent.getPublicParams(mContext);
        mStringStringMap.put("flowId", mFlowId);
        mStringStringMap.put("msgType", "orderMsg");
        if (TextUtils.isEmpty(mFinishReasonType)) {
            mStringStringMap.put("finishReasonType", "TransComplete");
        } else {
            mStringStringMap.put("finishReasonType", mFinishReasonType);
        }
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_HANGCALL, mStringStringMap, BaseHttpResultBean.class, new HttpClientListener<BaseHttpResultBean>() {
            @Override
            public void onSuccess(BaseHttpResultBean bean) {
                TLog.e("服务器挂断成功");
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                TLog.e("服务器挂断失败");
            }
        });
    }

    /**
     * 取消通话
     */
    public void cancleTelephone(boolean isNoticeUser, final OnHangupListener onHangupListener) {
        // Ends an order that hasn't started. It stops the profile timer first, sends
        // TimeoutStartCancel if asked, and ends the order on the server with reason TransCancle,
        // whatever reason was recorded. Teardown on success matches hangupTelephone.
        stopSendTranslatorAcceptedOrder();
        if (isNoticeUser) {
            sendTipsMessage(UUID.randomUUID().toString(), mRobOrderBean.getCallerId(), "TimeoutStartCancel", new OnSendTextMessageListener() {

                @Override
                public void onSuccess(Message message) {
                    TLog.e("发送挂断消息到用户端成功");
                }

                @Override
                public void onFail(Exception e, final String errorContent) {
                    TLog.e("发送挂断消息到用户端失败");
                }
            });
        }
        Map<String, String> mStringStringMap = HttpClicent.getPublicParams(mContext);
        mStringStringMap.put("flowId", mFlowId);
        mStringStringMap.put("msgType", "orderMsg");
        mStringStringMap.put("finishReasonType", "TransCancle");
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_HANGCALL, mStringStringMap, BaseHttpResultBean.class, new HttpClientListener<BaseHttpResultBean>() {
            @Override
            public void onSuccess(BaseHttpResultBean bean) {
                if (onHangupListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onHangupListener.onSuccess();
                        }
                    });
                }
                if (mOrderType == OrderType.Voice) {
                    AgoraManager.getInstance().leaveChannel(null);
                    cancleAgoraLisetner();
                }
                stopGetQiniuTokenCountDown();
                stopIolHeartTimeOutLisetener();
                stopSendIolHeart();
                setOrderDefaultData();
                TLog.e("服务器挂断成功");
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                if (onHangupListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onHangupListener.onFail();
                        }
                    });
                }
                TLog.e("服务器挂断失败");
            }
        });
    }

    /**
     * 设置订单初始化数据，客户挂断，译员取消，都需要初始化
     */
    private synchronized void setOrderDefaultData() {
        // Clears per-order fields only; callers stop the timers before this runs. Afterwards
        // mFlowId is null, so flow-bound messages are ignored until the next confirmOrder.
        mUnstartOrderAcceptMessages.clear();
        mOrderType = null;
        mRobOrderBean = null;
        mFlowId = null;
        isTelephone = false;
        mSdkVersion = 0;
        mFinishReasonType = null;
    }

    /**
     * 不接受服务
     */
    public void stopAcceptTakingOrder() {
        // Stops offers and shows busy, but keeps the order poll timer and isTakingOrder. Poll
        // results are still discarded while mCanAcceptedOrder is false.
        mCanAcceptedOrder = false;
        mImManager.setPresence(UserPresenceState.busy, null);
    }

    /**
     * 接受服务
     */
    public void startAcceptTakingOrder() {
        // Reopens for offers at once and sets presence online, retrying a failed presence change
        // up to 3 more times.
        mCanAcceptedOrder = true;
        ImManager.getInstance().setPresence(UserPresenceState.online, new OnSendPersenceListener() {
            @Override
            public void onSuccess() {
                mAttemptTime = 0;
            }

            @Override
            public void onFail(Exception e, final String errorContent) {
                if (mAttemptTime < 3) {
                    mAttemptTime++;
                    startAcceptTakingOrder();
                } else {
                    mAttemptTime = 0;
                }
            }
        });
    }

    /**
     * 初始化声网
     */
    private void initAgora() {
        // Voice setup needs the order for its app key. On success it joins the channel named by
        // mFlowId; failures are only logged.
        if (mRobOrderBean == null) {
            return;
        }
        AgoraManager.getInstance().initAgora(mContext, mRobOrderBean.getAgoraAPPKey(), new OnInitAgorListener() {

            @Override
            public void onSuccess() {
                TLog.d("初始化声网成功");
                joinChannel();
            }

            @Override
            public void onFail(final String errorMsg) {
                TLog.d("初始化声网失败：" + errorMsg);
            }
        });
    }

    /**
     * 加入房间
     */
    public void joinChannel() {
        // Joins after 1 s and checks the order again, since it may have ended in the meantime.
        // Errors -1 and 2 restart from initAgora. Error 3 leaves the channel and then, like 4,
        // rejoins up to 3 more times. Other codes are only logged. On success the counter resets
        // and network-quality reporting starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRobOrderBean == null) {
                    return;
                }
                AgoraManager.getInstance().joinChannel(mRobOrderBean.getAgoraJoinChannelByKey(), mFlowId, new OnJoinChannelListener() {

                    /**
                     * 加入房间成功
                     */
                    @Override
                    public void onSuccess() {
                        mAttemptTime = 0;
                        setAgoraLisetner();
                        TLog.d("声网加入房间成功：");
                        WriteLogUtils.writeLog("声网加入房间成功：");
                    }

                    /**
                     * 加入房间失败
                     * @param error
                     * @param errorMsg
                     */
                    @Override
                    public void onFail(int error, final String errorMsg) {
                        switch (error) {
                            case -1:
                            case 2:
                                initAgora();
                                break;
                            case 3:
                                AgoraManager.getInstance().leaveChannel(null);
                                // 离开房间后继续重试加入
                            case 4:
                                if (mAttemptTime < 3) {
                                    mAttemptTime++;
                                    joinChannel();
                                } else {
                                    mAttemptTime = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        TLog.d("声网加入房间失败：" + errorMsg);
                        WriteLogUtils.writeLog("声网加入房间失败：" + errorMsg);
                    }

                });
            }
        }, 1000);
    }

    private void setAgoraLisetner() {
        // Forwards transmit and receive quality to the call listener on the main thread, reading
        // the listener at delivery time.
        AgoraManager.getInstance().setOnAgorLisetner(new OnAgorLisetner() {
            @Override
            public void onNetworkQuality(final int txQuality, final int rxQuality) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnTeTelephoneListener != null) {
                            mOnTeTelephoneListener.onNetworkQuality(txQuality, rxQuality);
                        }
                    }
                });
            }
        });
    }


    /**
     * 离开房间
     */
    private void leaveChannel() {
        // Used when the caller switches a voice order back to text.
        AgoraManager.getInstance().leaveChannel(null);
        cancleAgoraLisetner();
    }

    private void cancleAgoraLisetner() {

    }

    private void notifyServiceStartOrder() {

    }

    /**
     * 发生服务器通知，用户类型改变
     */
    private void notifyServiceSwich(String type) {
        // Tells the server the call mode: 1 after switching to voice, 0 after switching back to
        // text. The result is ignored.
        Map<String, String> mStringStringMap = HttpClicent.getPublicParams(mContext);
        mStringStringMap.put("flowId", mFlowId);
        mStringStringMap.put("conversationMode", type);
        HttpClicent.getInstance().post("conversation/switchCallMode", mStringStringMap, BaseHttpResultBean.class, new HttpClientListener<BaseHttpResultBean>() {
            @Override
            public void onSuccess(BaseHttpResultBean bean) {
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
            }
        });
    }

    /**
     * 翻译授权
     *
     * @param callerId
     * @param textContent
     * @param srcMessageId
     * @param imgUrl
     * @param voiceDuration
     * @param transType
     * @param countType
     * @param tarLanguage  目标语言
     * @param checkBalance
     */
    public void checkTranslateAuth(String callerId, String textContent, String srcMessageId, String imgUrl, String voiceDuration, String transType, String countType, String tarLanguage, final int checkBalance, final OnCheckAuthListener onBalanceCheckListener) {
        // Asks the server whether a translation may be charged. orderType is 1 for voice orders
        // and 0 otherwise, the language id is mapped to a code, and checkBalance is sent as text.
        // Result 1 yields the auth id, lens count and translation. Any other result, or a failed
        // request, calls onFail. Both outcomes are posted to the main thread, and the listener
        // must not be null.
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        final String isAudioOrder;
        if (getOrderType() == OrderType.Voice) {
            isAudioOrder = "1";
        } else {
            isAudioOrder = "0";
        }
        stringStringMap.put("flowId", mFlowId);
        stringStringMap.put("callerId", callerId);
        stringStringMap.put("textContent", textContent);
        stringStringMap.put("src_messageId", srcMessageId);
        stringStringMap.put("imgUrl", imgUrl);
        stringStringMap.put("voiceDurtion", voiceDuration);
        stringStringMap.put("transType", transType);
        stringStringMap.put("countType", countType);
        stringStringMap.put("tarLanguage", getCountryCodeByLanid(tarLanguage));
        stringStringMap.put("orderType", isAudioOrder);
        stringStringMap.put("checkBalance", checkBalance + "");
        HttpClicent.getInstance().post("conversation/checkTranslateAuth", stringStringMap, AuthResultBean.class, new HttpClientListener<AuthResultBean>() {
            @Override
            public void onSuccess(final AuthResultBean authResultBean) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (authResultBean.getResult() == 1) {
                            onBalanceCheckListener.onSuccess(authResultBean.getData().getAuthId(), authResultBean.getData().getLensCount(), authResultBean.getData().getTranslation());
                        } else {
                            onBalanceCheckListener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBalanceCheckListener.onFail();
                    }
                });
            }
        });
    }

    /**
     * Maps numeric language ids to two-letter codes; for example, "2" gives en and "13" gives ar.
     * Empty input and unlisted ids such as 8 give an empty string. Non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    private static String getCountryCodeByLanid(String lanId) {
        String countryCode = "";
        if (!TextUtils.isEmpty(lanId)) {
            switch (Integer.valueOf(lanId)) {
                case 1:
                    countryCode = "zh";
                    break;
                case 2:
                    countryCode = "en";
                    break;
                case 3:
                    countryCode = "ja";
                    break;
                case 4:
                    countryCode = "fr";
                    break;
                case 5:
                    countryCode = "de";
                    break;
                case 6:
                    countryCode = "ru";
                    break;
                case 7:
                    countryCode = "ko";
                    break;
                case 10:
                    countryCode = "it";
                    break;
                case 11:
                    countryCode = "es";
                    break;
                case 12:
                    countryCode = "pt";
                    break;
                case 13:
                    countryCode = "ar";
                    break;
                case 20:
                    countryCode = "th";
                    break;
                default:
                    break;
            }
        }
        return countryCode;
    }

    /**
     * Installs mOnAcceptMessageListener only when ImManager has none, so a listener already set
     * there is kept. It is synchronized because both the imLogin success path and onLogined call
     * it.
     */
    private synchronized void addAcceptMessageListener() {
        if (ImManager.getInstance().getOnAcceptMessageListener() == null) {
            ImManager.getInstance().setOnAcceptMessageListener(mOnAcceptMessageListener);
        }
    }

    /**
     * 开始接受订单
     */
    public void startOrderTaking(final OnSendPersenceListener onSendPersenceListener) {
        // Goes online on the pool. Only a successful presence change opens for orders; then, on
        // the main thread, it initialises TwilioManager, tells the caller and starts the order
        // poll. On failure the flags stay as they were.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mImManager.setPresence(UserPresenceState.online, new OnSendPersenceListener() {
                    @Override
                    public void onSuccess() {
                        isTakingOrder = true;
                        mCanAcceptedOrder = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                TwilioManager.getInstance().init(mContext);
                                onSendPersenceListener.onSuccess();
                                startQueryHasOrder();
                            }
                        });
                    }

                    @Override
                    public void onFail(final Exception e, final String errorContent) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSendPersenceListener.onFail(e, errorContent);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * 开始查询订单定时器
     */
    private synchronized void startQueryHasOrder() {
        // At most one poll timer runs: the first query after 1 s, then one every 20 s.
        if (mQueryHasOrderTimer == null) {
            mQueryHasOrderTimer = new Timer();
            mQueryHasOrderTimerTask = new QueryHasOrderTimerTask();
            mQueryHasOrderTimer.schedule(mQueryHasOrderTimerTask, 1000, QUERY_HAS_ORDER_TIME);
            TLog.d("开始是否有transnbox订单定时任务");
        }
    }

    /**
     * 结束查询订单定时器
     */
    private synchronized void stopQueryHasOrder() {
        if (mQueryHasOrderTimer != null && mQueryHasOrderTimerTask != null) {
            mQueryHasOrderTimer.cancel();
            mQueryHasOrderTimerTask.cancel();
            mQueryHasOrderTimer = null;
            mQueryHasOrderTimerTask = null;
            TLog.d("停止是否有transnbox订单定时任务");
        }
    }

    /**
     * Polls for a waiting hardware-box order. hasOrder 1 triggers onAddOrder(null), and any other
     * value triggers onRemoveOrder(""). Both run on the main thread, and only while open for
     * orders with a listener set; request failures are only logged.
     */
    private synchronized void queryHasNewOrder() {
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        HttpClicent.getInstance().post("hardwear/checkTransnlatorHasBoxOrder", stringStringMap, QueayHasOrderResultBean.class, new HttpClientListener<QueayHasOrderResultBean>() {
            @Override
            public void onSuccess(final QueayHasOrderResultBean queayHasOrderResultBean) {
                if (mCanAcceptedOrder && mOnOrderTakingListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ("1".equals(queayHasOrderResultBean.getData().getHasOrder())) {
                                TLog.d("接口查询有订单");
                                mOnOrderTakingListener.onAddOrder(null);
                            } else {
                                TLog.d("接口查询无订单");
                                mOnOrderTakingListener.onRemoveOrder("");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                TLog.d("接口查询订单异常：" + errorCode + errorContent);
            }
        });
    }

    /**
     * 结束订单
     */
    public void stopOrderTaking(final OnSendPersenceListener onSendPersenceListener) {
        // Closes for orders before going offline, so offers still arriving are dropped. Presence
        // changes on the pool, and the listener may be null.
        isTakingOrder = false;
        mCanAcceptedOrder = false;
        stopQueryHasOrder();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mImManager.setPresence(UserPresenceState.offline, new OnSendPersenceListener() {
                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSendPersenceListener != null) {
                                    onSendPersenceListener.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(final Exception e, final String errorContent) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSendPersenceListener != null) {
                                    onSendPersenceListener.onFail(e, errorContent);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 发送文本消息
     *
     * @param messageId
     * @param sendAccount
     * @param sendContent
     * @param onSendTextMessageListener
     */
    public void sendTextMessage(String messageId, String sendAccount, String sendContent, final OnSendTextMessageListener onSendTextMessageListener) {
        try {
            // Builds a chat stanza to the account's bare JID with subject Text, the given id or a
            // random UUID, and the flow id as thread while an order is active. The send then runs
            // on the pool. A JID that fails stringprep reports onFail on the main thread.
            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
            mMessage.setSubject(MessageType.Text.getMessageType());
            if (TextUtils.isEmpty(messageId)) {
                mMessage.setStanzaId(UUID.randomUUID().toString());
            } else {
                mMessage.setStanzaId(messageId);
            }
            mMessage.setBody(sendContent);
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, onSendTextMessageListener);
        } catch (final XmppStringprepException e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSendTextMessageListener != null) {
                        onSendTextMessageListener.onFail(e, e.toString());
                    }
                }
            });
            TLog.d("sendTextMessages失败:" + e.toString());
            WriteLogUtils.writeLog("sendTextMessages失败:" + e.toString());
        }
    }

    /**
     * 发送图片消息
     *
     * @param messageId
     * @param sendAccount
     * @param filePath
     * @param onSendFileMessageListener
     */
    public void sendImageMessage(final String messageId, final String sendAccount, String filePath, final OnSendFileMessageListener onSendFileMessageListener) {
        // Without a network the failure is reported at once on the calling thread, not through
        // mHandler.
        if (!NetUtil.isNetworkAvailable(mContext)) {
            onSendFileMessageListener.onFail(new Exception(), "没有网络");
            return;
        }
        // An empty key from productKeyRandom ends the call with no callback.
        final String key = UpdateFileUtil.productKeyRandom(filePath);
        if (!TextUtils.isEmpty(key)) {
            UpdateFileUtil.updateFile(filePath, key, new OKFileCallBack() {
                @Override
                public void progress(final int pro) {
                    TLog.d("progress" + pro);
                    // Only every fifth percent is forwarded, to limit main-thread posts; for
                    // example, 35 is posted and 37 isn't.
                    if (pro % 5 == 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSendFileMessageListener.onUpdateProgress(pro);
                            }
                        });
                    }
                }

                @Override
                public void success() {
                    try {
                        Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
                        mMessage.setSubject(MessageType.Image.getMessageType());
                        if (TextUtils.isEmpty(messageId)) {
                            mMessage.setStanzaId(UUID.randomUUID().toString());
                        } else {
                            mMessage.setStanzaId(messageId);
                        }
                        // The body is the public URL: the base URL followed by the upload key.
                        mMessage.setBody(UpdateFileUtil.sBaseUrl + key);
                        if (!TextUtils.isEmpty(mFlowId)) {
                            mMessage.setThread(mFlowId);
                        }
                        sendFileMessage(sendAccount, mMessage, onSendFileMessageListener);
                    } catch (final XmppStringprepException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSendFileMessageListener != null) {
                                    onSendFileMessageListener.onFail(e, e.toString());
                                }
                            }
                        });
                        TLog.d("sendImageMessage失败:" + e.toString());
                        WriteLogUtils.writeLog("sendImageMessage失败:" + e.toString());
                    }
                }

                @Override
                public void fail() {
                    // A failed upload refreshes the upload settings in the background before the
                    // failure is reported, so a retry may use new ones.
                    updateQiNiuToken();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSendFileMessageListener.onFail(new Exception(), "上传文件失败");
                        }
                    });
                    TLog.d("sendImageMessage失败:" + "上传文件失败");
                    WriteLogUtils.writeLog("sendImageMessage失败:" + "上传文件失败");
                }
            });
        }
    }


    /**
     * 发送语音消息
     *
     * @param messageId
     * @param sendAccount
     * @param filePath
     * @param onSendFileMessageListener
     */
    public void sendVoiceMessage(final String messageId, final String sendAccount, String filePath, final int voiceTime, final OnSendFileMessageListener onSendFileMessageListener) {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            onSendFileMessageListener.onFail(new Exception(), "没有网络");
            return;
        }
        final String key = UpdateFileUtil.productKeyRandom(filePath);
        if (!TextUtils.isEmpty(key)) {
            UpdateFileUtil.updateFile(filePath, key, new OKFileCallBack() {
                @Override
                public void progress(final int pro) {

                }

                @Override
                public void success() {
                    try {
                        Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
                        mMessage.setSubject(MessageType.Voice.getMessageType());
                        if (TextUtils.isEmpty(messageId)) {
                            mMessage.setStanzaId(UUID.randomUUID().toString());
                        } else {
                            mMessage.setStanzaId(messageId);
                        }
                        // The body is CustomJsonStr: followed by JSON holding the uploaded URL and
                        // voiceTime.
                        ImVoiceMessageBean voiceMessageBean = new ImVoiceMessageBean(UpdateFileUtil.sBaseUrl + key, voiceTime);
                        mMessage.setBody("CustomJsonStr:" + mGson.toJson(voiceMessageBean));
                        if (!TextUtils.isEmpty(mFlowId)) {
                            mMessage.setThread(mFlowId);
                        }
                        sendFileMessage(sendAccount, mMessage, onSendFileMessageListener);
                    } catch (final XmppStringprepException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSendFileMessageListener != null) {
                                    onSendFileMessageListener.onFail(e, e.toString());
                                }
                            }
                        });
                        TLog.d("sendVoiceMessage失败:" + e.toString());
                        WriteLogUtils.writeLog("sendVoiceMessage失败:" + e.toString());
                    }
                }

                @Override
                public void fail() {
                    updateQiNiuToken();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSendFileMessageListener.onFail(new Exception(), "上传文件失败");
                        }
                    });
                    TLog.d("sendVoiceMessage失败:" + "上传文件失败");
                    WriteLogUtils.writeLog("sendVoiceMessage失败:" + "上传文件失败");
                }
            });
        }
    }

    /**
     * 发送提示消息
     *
     * @param messageId
     * @param sendAccount
     * @param sendContent
     * @param onSendTextMessageListener
     */
    public void sendTipsMessage(String messageId, String sendAccount, String sendContent, final OnSendTextMessageListener onSendTextMessageListener) {
        try {
            // Built like sendTextMessage but with the TipsMessage subject. The commands this class
            // sends, such as IolHeartBreak, IHungUpTheCall and the profile tips, go out through
            // here.
            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
            mMessage.setSubject(MessageType.TipsMessage.getMessageType());
            if (TextUtils.isEmpty(messageId)) {
                mMessage.setStanzaId(UUID.randomUUID().toString());
            } else {
                mMessage.setStanzaId(messageId);
            }
            mMessage.setBody(sendContent);
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, onSendTextMessageListener);
        } catch (final XmppStringprepException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSendTextMessageListener != null) {
                        onSendTextMessageListener.onFail(e, e.toString());
                    }
                }
            });
            TLog.d("sendTipsMessage失败:" + e.toString());
            WriteLogUtils.writeLog("sendTipsMessage失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 发送非用户端消息
     *
     * @param messageId
     * @param sendAccount
     * @param sendContent
     * @param onSendTextMessageListener
     */
    public void sendPcLoginData(String messageId, String sendAccount, String sendContent, final OnSendTextMessageListener onSendTextMessageListener) {
        try {
            // Addresses a separate PC JID from creatEntityBareJidToPc. The body is AppAndPC:
            // followed by a JSON object holding messageType OrderInfo and jsonContent. It catches
            // every exception, JSON errors included, and reports them on the main thread.
            Message mMessage = new Message(ImUtil.creatEntityBareJidToPc(sendAccount), Message.Type.chat);
            mMessage.setSubject(MessageType.TipsMessage.getMessageType());
            if (TextUtils.isEmpty(messageId)) {
                mMessage.setStanzaId(UUID.randomUUID().toString());
            } else {
                mMessage.setStanzaId(messageId);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("messageType", "OrderInfo");
            jsonObject.put("jsonContent", sendContent);
            mMessage.setBody("AppAndPC:" + jsonObject.toString());
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, onSendTextMessageListener);
        } catch (final Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSendTextMessageListener != null) {
                        onSendTextMessageListener.onFail(e, e.toString());
                    }
                }
            });
        }
    }

    public void loginOut() {
        // Steps back to HasConfig only from logined or logining, so the next login() reconnects
        // with the stored config; earlier states are left as they are.
        if (mIMloginState == IMloginState.logined || mIMloginState == IMloginState.logining) {
            mIMloginState = IMloginState.HasConfig;
        }
        ImManager.getInstance().loginOut();
        mUserInfoBean = null;
    }

    /**
     * 发送正在输入提醒消息
     */
    public void sendChatStateMessage(String sendAccount) {
        // Throttles typing notices to one composing stanza per 5 s window;
        // SendPauseInputMessageRunnable then sends paused and reopens the window. For example,
        // calls at 0, 2 and 4 s send composing at 0 and paused at 5 s, and a call at 6 s sends
        // composing again.
        if (mIsSendInputingStates) {
            return;
        }
        try {
            mIsSendInputingStates = true;
            if (mSendPauseInputMessageRunnable != null) {
                mHandler.removeCallbacks(mSendPauseInputMessageRunnable);
            }
            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
            mMessage.setSubject(MessageType.ChatState.getMessageType());
            mMessage.setStanzaId(UUID.randomUUID().toString());
            mMessage.addExtension(new ChatStateExtension(ChatState.composing));
            // The body repeats the state name beside the chat-state extension.
            mMessage.setBody(ChatState.composing.toString());
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, null);
            mSendPauseInputMessageRunnable = new SendPauseInputMessageRunnable(sendAccount);
            mHandler.postDelayed(mSendPauseInputMessageRunnable, DELAY_SEND_INPUT_MESSAGE);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            // Reopens the window when the JID is invalid, since no paused runnable was scheduled.
            mIsSendInputingStates = false;
        }
    }

    /**
     * 发送自定义消息
     *
     * @param messageId
     * @param sendAccount
     * @param type        自定义文本消息类型
     * @param sendContent
     * @param onSendDefinedMessageListener
     */
    public void sendDefinedMessage(String messageId, String sendAccount, String type, String sendContent, final OnSendTextMessageListener onSendDefinedMessageListener) {
        try {
            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
            // The subject is the caller-supplied type. dealImMessageInfo treats any subject other
            // than TipsMessage and ChatState as chat for the current flow.
            mMessage.setSubject(type);
            if (TextUtils.isEmpty(messageId)) {
                mMessage.setStanzaId(UUID.randomUUID().toString());
            } else {
                mMessage.setStanzaId(messageId);
            }
            mMessage.setBody(sendContent);
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, onSendDefinedMessageListener);
        } catch (final XmppStringprepException e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSendDefinedMessageListener != null) {
                        onSendDefinedMessageListener.onFail(e, e.toString());
                    }
                }
            });
        }
    }

    /**
     * 发送文本付款消息
     *
     * @param messageId
     * @param sendAccount
     * @param sendContent
     * @param onSendTextMessageListener
     */
    public void sendTextPaymentMessage(String messageId, String sendAccount, String sendContent, final OnSendTextMessageListener onSendTextMessageListener) {
        try {
            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
            mMessage.setSubject(MessageType.PaymentMassage.getMessageType());
            if (TextUtils.isEmpty(messageId)) {
                mMessage.setStanzaId(UUID.randomUUID().toString());
            } else {
                mMessage.setStanzaId(messageId);
            }
            // Html.fromHtml(...).toString() turns the HTML into plain text, dropping the tags,
            // before sending.
            mMessage.setBody(Html.fromHtml(sendContent).toString());
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, onSendTextMessageListener);
        } catch (final XmppStringprepException e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSendTextMessageListener != null) {
                        onSendTextMessageListener.onFail(e, e.toString());
                    }
                }
            });
            TLog.d("sendTextPaymentMessage失败:" + e.toString());
            WriteLogUtils.writeLog("sendTextPaymentMessage失败:" + e.toString());
        }
    }

    /**
     * 发送附件付款消息
     *
     * @param messageId
     * @param sendAccount
     * @param paymentJson
     * @param onSendFileMessageListener
     */
    public void sendFilePaymentMessage(final String messageId, final String sendAccount, final String paymentJson, final OnSendFileMessageListener onSendFileMessageListener) {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            onSendFileMessageListener.onFail(new Exception(), "没有网络");
            return;
        }
        // translateContent is either a URL (it contains http), sent as is on the pool, or a local
        // file path that is uploaded first and replaced by the uploaded file's URL. The whole bean
        // is serialised again and flattened through Html.fromHtml for the body. An empty upload
        // key ends the call with no callback.
        final ImPaymentMessageBean imPaymentMessageBean = mGson.fromJson(paymentJson, ImPaymentMessageBean.class);
        final String updaContent = imPaymentMessageBean.getTranslateContent();
        if (updaContent.contains("http")) {
            try {
                Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
                mMessage.setSubject(MessageType.PaymentMassage.getMessageType());
                if (TextUtils.isEmpty(messageId)) {
                    mMessage.setStanzaId(UUID.randomUUID().toString());
                } else {
                    mMessage.setStanzaId(messageId);
                }
                mMessage.setBody(Html.fromHtml(mGson.toJson(imPaymentMessageBean)).toString());
                if (!TextUtils.isEmpty(mFlowId)) {
                    mMessage.setThread(mFlowId);
                }
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        sendFileMessage(sendAccount, mMessage, onSendFileMessageListener);
                    }
                });
            } catch (final XmppStringprepException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSendFileMessageListener != null) {
                            onSendFileMessageListener.onFail(e, e.toString());
                        }
                    }
                });
            }
        } else {
            final String key = UpdateFileUtil.productKeyRandom(updaContent);
            if (!TextUtils.isEmpty(key)) {
                UpdateFileUtil.updateFile(updaContent, key, new OKFileCallBack() {
                    @Override
                    public void progress(final int pro) {

                    }

                    @Override
                    public void success() {
                        try {
                            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
                            mMessage.setSubject(MessageType.PaymentMassage.getMessageType());
                            if (TextUtils.isEmpty(messageId)) {
                                mMessage.setStanzaId(UUID.randomUUID().toString());
                            } else {
                                mMessage.setStanzaId(messageId);
                            }
                            imPaymentMessageBean.setTranslateContent(UpdateFileUtil.sBaseUrl + key);
                            mMessage.setBody(Html.fromHtml(mGson.toJson(imPaymentMessageBean)).toString());
                            if (!TextUtils.isEmpty(mFlowId)) {
                                mMessage.setThread(mFlowId);
                            }
                            sendFileMessage(sendAccount, mMessage, onSendFileMessageListener);
                        } catch (final XmppStringprepException e) {
                            e.printStackTrace();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onSendFileMessageListener != null) {
                                        onSendFileMessageListener.onFail(e, e.toString());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail() {
                        updateQiNiuToken();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSendFileMessageListener.onFail(new Exception(), "上传文件失败");
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 发送推荐消息
     *
     * @param messageId
     * @param sendAccount
     * @param sendContent
     * @param onSendTextMessageListener
     */
    public void sendRecommendMessage(String messageId, String sendAccount, String sendContent, final OnSendTextMessageListener onSendTextMessageListener) {
        try {
            Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
            mMessage.setSubject(MessageType.RecommendMessage.getMessageType());
            if (TextUtils.isEmpty(messageId)) {
                mMessage.setStanzaId(UUID.randomUUID().toString());
            } else {
                mMessage.setStanzaId(messageId);
            }
            mMessage.setBody(sendContent);
            if (!TextUtils.isEmpty(mFlowId)) {
                mMessage.setThread(mFlowId);
            }
            sendStringMessage(sendAccount, mMessage, onSendTextMessageListener);
        } catch (final XmppStringprepException e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSendTextMessageListener != null) {
                        onSendTextMessageListener.onFail(e, e.toString());
                    }
                }
            });
            TLog.d("sendRecommendMessage失败:" + e.toString());
            WriteLogUtils.writeLog("sendRecommendMessage失败:" + e.toString());
        }
    }

    /**
     * 设置用户状态
     *
     * @param userPresenceState
     */
    public void setPresence(final UserPresenceState userPresenceState) {
        // Retries a failed presence change up to 3 more times with its own counter, which resets
        // on success or at the limit.
        mImManager.setPresence(userPresenceState, new OnSendPersenceListener() {
            @Override
            public void onSuccess() {
                mSetPersenceTime = 0;
            }

            @Override
            public void onFail(Exception e, String errorContent) {
                if (mSetPersenceTime < 3) {
                    mSetPersenceTime++;
                    setPresence(userPresenceState);
                } else {
                    mSetPersenceTime = 0;
                }
            }
        });

    }

    private void sendStringMessage(final String sendAccount, final Message mMessage, final OnSendTextMessageListener onSendTextMessageListener) {
        // Text-style sends run ImManager.sendMessage on the pool. Results are posted to the main
        // thread only when a listener was given, and failures are always logged.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mImManager.sendMessage(sendAccount, mMessage, new OnSmackSendListener() {
                    @Override
                    public void onSuccess(final Message message) {
                        if (onSendTextMessageListener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSendTextMessageListener.onSuccess(message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final Exception e, final String errorContent) {
                        if (onSendTextMessageListener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSendTextMessageListener.onFail(e, errorContent);
                                }
                            });
                        }
                        TLog.d("sendStringMessage失败:" + e.toString());
                        WriteLogUtils.writeLog("sendStringMessage失败:" + e.toString());
                    }
                });
            }
        });
    }

    /**
     * 发送文件消息
     *
     * @param sendAccount
     * @param mMessage
     * @param onSendFileMessageListener
     */
    private void sendFileMessage(String sendAccount, Message mMessage, final OnSendFileMessageListener onSendFileMessageListener) {

        // Sends on the calling thread (an upload callback or the pool) and needs a non-null
        // listener, unlike sendStringMessage.
        mImManager.sendMessage(sendAccount, mMessage, new OnSmackSendListener() {
            @Override
            public void onSuccess(final Message message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSendFileMessageListener.onSuccess(message);
                    }
                });
            }

            @Override
            public void onFail(final Exception e, final String errorContent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSendFileMessageListener.onFail(e, errorContent);
                    }
                });
                TLog.d("sendFileMessage失败:" + e.toString());
                WriteLogUtils.writeLog("sendFileMessage失败:" + e.toString());
            }
        });
    }

    /**
     * 敏感词检测
     *
     * @param messageId
     * @param sendContent
     * @param httpClientListener
     */
    public void checkSensitiveWords(String messageId, String sendContent, HttpClientListener<CheckSensitiveWordsResult> httpClientListener) {
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        stringStringMap.put("messageId", messageId);
        stringStringMap.put("contents", sendContent);
        // The caller's listener goes straight to HttpClicent, so unlike most methods here its
        // callbacks are not reposted through mHandler.
        HttpClicent.getInstance().post("sensitivewords/checkSensitiveWords", stringStringMap, CheckSensitiveWordsResult.class, httpClientListener);
    }

    private class SendTranslatorInfoTimerTask extends TimerTask {

        @Override
        public void run() {
            WriteLogUtils.writeLog("开始发送译员数据，次数：" + mSendTranslatorInfoTimes);
            // Below the limit it sends the profile again. At the limit it stops its own timer and
            // posts onServiceOrderUnstartTimeoutCancel, because the order did not start in time.
            if (mSendTranslatorInfoTimes < sMaxSendTranslatorInfoTimes) {
                sendTranslatorAcceptedOrder();
            } else {
                stopSendTranslatorAcceptedOrder();
                if (mOnTeTelephoneListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnTeTelephoneListener.onServiceOrderUnstartTimeoutCancel();
                            WriteLogUtils.writeLog("开始发送译员数据，次数超过6次：");
                        }
                    });
                }
            }
        }
    }

    private class QueryHasOrderTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread; queryHasNewOrder is synchronized against the
            // network-change call.
            queryHasNewOrder();
        }
    }

    /**
     * Posted 5 s after a composing notice. The throttle flag is cleared before sending, so a
     * typing event during the send already starts a new window.
     */
    private class SendPauseInputMessageRunnable implements Runnable {
        String sendAccount;

        public SendPauseInputMessageRunnable(String sendAccount) {
            this.sendAccount = sendAccount;
        }

        @Override
        public void run() {
            mIsSendInputingStates = false;
            try {
                // Cleared so that sendChatStateMessage only removes a runnable that is still
                // pending.
                mSendPauseInputMessageRunnable = null;
                Message mMessage = new Message(ImUtil.creatEntityBareJid(sendAccount), Message.Type.chat);
                mMessage.setSubject(MessageType.ChatState.getMessageType());
                mMessage.setStanzaId(UUID.randomUUID().toString());
                mMessage.addExtension(new ChatStateExtension(ChatState.paused));
                mMessage.setBody(ChatState.paused.toString());
                if (!TextUtils.isEmpty(mFlowId)) {
                    mMessage.setThread(mFlowId);
                }
                sendStringMessage(sendAccount, mMessage, null);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }

        }
    }

    private class SendIolHeartimerTask extends TimerTask {
        @Override
        public void run() {
            sendIolHeartBreak();
        }
    }

    /**
     * Runs every 20 minutes while a call is active, to refresh the upload settings.
     */
    private class QiniuTokenTimerTask extends TimerTask {

        @Override
        public void run() {
            updateQiNiuToken();
        }

    }

    /**
     * Refreshes only UpdateFileUtil's upload URL, base URL and token from twilio/getTwilioToken
     * with isInit 0. Failures are silent.
     */
    public void updateQiNiuToken() {
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        stringStringMap.put("clientId", LibraryConfig.sUserId);
        stringStringMap.put("isInit", "0");
        HttpClicent.getInstance().post("twilio/getTwilioToken", stringStringMap, ServiceConfigResultBean.class, new HttpClientListener<ServiceConfigResultBean>() {
            @Override
            public void onSuccess(ServiceConfigResultBean bean) {
                ServiceConfigBean configBean = bean.getData();
                UpdateFileUtil.sUpdateUrl = configBean.getQiNiuUploadImageUrl();
                UpdateFileUtil.sBaseUrl = configBean.getQiNiuBaseUrl();
                UpdateFileUtil.sToken = configBean.getQiNiuToken();
            }

            @Override
            public void onFail(Exception e, String errorCode, final String errorContent) {
            }
        });
    }

    /**
     * The same refresh, which then also reports the result to the given listener on the main
     * thread.
     */
    public void updateQiNiuToken(final HttpClientListener<ServiceConfigResultBean> httpClientListener) {
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        stringStringMap.put("clientId", LibraryConfig.sUserId);
        stringStringMap.put("isInit", "0");
        HttpClicent.getInstance().post("twilio/getTwilioToken", stringStringMap, ServiceConfigResultBean.class, new HttpClientListener<ServiceConfigResultBean>() {
            @Override
            public void onSuccess(final ServiceConfigResultBean bean) {
                ServiceConfigBean configBean = bean.getData();
                UpdateFileUtil.sUpdateUrl = configBean.getQiNiuUploadImageUrl();
                UpdateFileUtil.sBaseUrl = configBean.getQiNiuBaseUrl();
                UpdateFileUtil.sToken = configBean.getQiNiuToken();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpClientListener.onSuccess(bean);
                    }
                });
            }

            @Override
            public void onFail(final Exception e, final String errorCode, final String errorContent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpClientListener.onFail(e, errorCode, errorContent);
                    }
                });

            }
        });
    }

    /**
     * 发送订单标签
     *
     * @param scope
     * @param content
     * @param flowId
     */
    public void setOrderTags(String scope, String content, String flowId, final OnSetOrderTagsListener onSetOrderTagsListener) {
        // Uses the flowId argument, not mFlowId. Callbacks go to the main thread, and the listener
        // must not be null.
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        stringStringMap.put("scope", scope);
        stringStringMap.put("content", content);
        stringStringMap.put("flowId", flowId);
        HttpClicent.getInstance().post("conversation/setScope", stringStringMap, BaseHttpResultBean.class, new HttpClientListener<BaseHttpResultBean>() {
            @Override
            public void onSuccess(BaseHttpResultBean bean) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSetOrderTagsListener.onSuccess();
                    }
                });
            }

            @Override
            public void onFail(Exception e, String errorCode, final String errorContent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSetOrderTagsListener.onFail();
                    }
                });
            }
        });
    }

    /**
     * 开启Qiniutoken定时器
     */
    private void startGetQiniuTokenCountDown() {
        // Refreshes at once, then every 20 minutes. It starts when an order begins and only once
        // while the timer exists.
        if (mGetQiniuTokenTimer == null) {
            mGetQiniuTokenTimer = new Timer();
            mGetQiniuTokenTimerTask = new QiniuTokenTimerTask();
            mGetQiniuTokenTimer.schedule(mGetQiniuTokenTimerTask, GET_QINIU_TOKEN_TIME, GET_QINIU_TOKEN_TIME);
            updateQiNiuToken();
        }
    }

    /**
     * 停止Qiniutoken定时器
     */
    private void stopGetQiniuTokenCountDown() {
        if (mGetQiniuTokenTimer != null && mGetQiniuTokenTimerTask != null) {
            mGetQiniuTokenTimer.cancel();
            mGetQiniuTokenTimerTask.cancel();
            mGetQiniuTokenTimer = null;
            mGetQiniuTokenTimerTask = null;
        }
    }

    /**
     * The request is parsed and handled as QiniuTokenResultBean.
     */
    public void getQiNiuToken(final OnGetQiniuTokenListener onGetQiniuTokenListener) {
        // Same endpoint, but the response is parsed as QiniuTokenResultBean and handed to the
        // caller; UpdateFileUtil is not updated.
        Map<String, String> stringStringMap = HttpClicent.getPublicParams(mContext);
        stringStringMap.put("clientId", LibraryConfig.sUserId);
        stringStringMap.put("isInit", "0");
        HttpClicent.getInstance().post("twilio/getTwilioToken", stringStringMap, QiniuTokenResultBean.class, new HttpClientListener<QiniuTokenResultBean>() {
            @Override
            public void onSuccess(QiniuTokenResultBean bean) {
                final QiniuTokenBean qiniuTokenBean = bean.getData();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onGetQiniuTokenListener.onSuccess(qiniuTokenBean);
                    }
                });
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onGetQiniuTokenListener.onFail();
                    }
                });
            }
        });
    }

    /**
     * 心跳超时检测，超时后结束通话
     */
    private class IolHeartTimeTimerTask extends TimerTask {
        @Override
        public void run() {
            // Adds 2000 ms of silence per tick and ends the call at 40000 ms (20 ticks without a
            // heartbeat). If IM is still connected, the caller is treated as gone
            // (TransSensorUserOffLine); otherwise this side's IM is (TransIMOffLine). Either way
            // the voice channel is left and the server hangup is sent.
            mAcceptIolHeartBreakTimes += IOL_HEART_TIMEOUT_TIME;
            TLog.d("未收到心跳时间：" + mAcceptIolHeartBreakTimes);
            if (mAcceptIolHeartBreakTimes >= MAX_UNACCEPT_IOLHEART_BREAK_TIMES) {
                if (isTelephone && mOnTeTelephoneListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ImManager.getInstance().isConnected()) {
                                mOnTeTelephoneListener.onOtherUser30sUnableConneted();
                                if (OrderType.Voice == mOrderType) {
                                    AgoraManager.getInstance().leaveChannel(null);
                                }
                                setHangupReasonType("TransSensorUserOffLine");
                                hangupTelephone();
                            } else if (mOnTeTelephoneListener != null) {
                                mOnTeTelephoneListener.onReconnectFail();
                                if (OrderType.Voice == mOrderType) {
                                    AgoraManager.getInstance().leaveChannel(null);
                                }
                                setHangupReasonType("TransIMOffLine");
                                hangupTelephone();
                            }
                        }
                    });
                    // Both heartbeat timers are stopped from the watchdog's own thread. The
                    // counter is not reset here; startOrderNewBate zeroes it for the next order.
                    stopIolHeartTimeOutLisetener();
                    stopSendIolHeart();
                }
            }
        }
    }
}
