/*
 * Runs the translator side of a one-to-one order chat. It reads the order from the launch bundle
 * and registers callbacks on the IolManager singleton. It then turns call events, incoming stanzas
 * and local send requests into IMMessage records, each inserted into the activity's message list
 * and written through TeImModel to the database. Outgoing records are added to the list first, and
 * the returned list index is captured by per-send listener objects that later rewrite send state,
 * progress and server URLs on that row. Two Handler runnables time the order: one shows a cancel
 * dialog if the call never starts, the other enables hang-up a while after it starts. initData
 * must run before initView and the send methods, and unRegisterListener clears the callbacks and
 * pending runnables that initData and the call start installed.
 */
package com.dorraria.ykcs.business.im.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.utils.BitmapUtil;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.bean.CheckSensitiveWordsBean;
import com.brarilin.iol.bean.CheckSensitiveWordsResult;
import com.brarilin.iol.bean.ImPaymentMessageBean;
import com.brarilin.iol.bean.ImVoiceMessageBean;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.constant.MessageType;
import com.brarilin.iol.constant.OrderType;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.brarilin.iol.inter.OnHangupListener;
import com.brarilin.iol.inter.OnIMAcceptMessageListener;
import com.brarilin.iol.inter.OnInputStateListener;
import com.brarilin.iol.inter.OnSendFileMessageListener;
import com.brarilin.iol.inter.OnSendTextMessageListener;
import com.brarilin.iol.inter.OnSetOrderTagsListener;
import com.brarilin.iol.inter.OnSystemMessageListener;
import com.brarilin.iol.inter.OnTeTelephoneListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.MachineTranslator;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.bean.UserInfoBean;
import com.dorraria.ykcs.business.im.bean.VoiceMessageBean;
import com.dorraria.ykcs.business.im.constant.LinkType;
import com.dorraria.ykcs.business.im.modle.TeImModel;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.ImNotification;
import com.dorraria.ykcs.business.im.view.TeIMActivity;
import com.dorraria.ykcs.common.bean.AutoReplyBean;
import com.dorraria.ykcs.common.bean.AutoReplyListBean;
import com.dorraria.ykcs.common.dao.entity.ExceptionEndEditContentBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.inter.MachineTranslateListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;

/**
 * The view is the TeIMActivity attached in the constructor. Many methods cast getView() back to
 * TeIMActivity to reach getMessages(), and the code treats the int returned by addImMessage as a
 * position in that same list.
 */
public class TeImPresenter extends RootPresenter<TeIMActivity> {

    /**
     * Milliseconds after the call starts before the view is told the translator may hang up, 60000
     * ms being 60 seconds.
     */
    private static final int TRANSLATOR_CAN_HANGUP_TIME = 60000;
    /**
     * A time-point system row is inserted before a new message when the previous row is at least
     * this old; 300000 ms is five minutes.
     */
    private static final int SHOW_MESSAGE_TIME_MIN_TIME = 300000;
    private static final int SYSTEM_ORDER_TIME_OUT = 300000;
    /**
     * Delay in ms before the local not-started timeout fires; it is only scheduled by initData on
     * older SDK versions.
     */
    private static final int ORDER_NO_START_TIME = 60000;
    private Context mContext;
    private Gson mGson;
    /**
     * Set from the call listener when the other side reports whether it supports voice messages;
     * false until that callback arrives.
     */
    private boolean mIsSupportVice;
    private RobOrderBean mRobOrderBean;
    private UserInfoBean mUserInfoBean;
    private final TeImModel mTeImModel;
    private String mSendToUserId;
    private String mUserId;
    private IolManager mIolManager;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the presenter;
     * callbacks below use it to run view and toast work back on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Shows the user-cancelled dialog once the not-started delay passes. It is removed when the
     * call starts and in unRegisterListener, so it only fires if neither happens first.
     */
    private Runnable mStartTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            getView().showOrderNoStartDialog(mContext.getString(R.string.im_user_cancle_order),1,true);
        }
    };

    public boolean isSupportVice() {
        return mIsSupportVice;
    }

    public RobOrderBean getRobOrderBean() {
        return mRobOrderBean;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    /**
     * The view is attached right away; every order-dependent field is only filled later by
     * initData.
     */
    public TeImPresenter(Context context, TeIMActivity teIMActivity) {
        mContext = context;
        attachView(teIMActivity);
        mTeImModel = new TeImModel();
    }

    /**
     * The bundle must hold the order under "rob_order_data", since the following lines read from
     * the bean without a null check.
     */
    public void initData(Bundle bundle) {
        mGson = new Gson();
        mRobOrderBean = (RobOrderBean) bundle.getSerializable("rob_order_data");
        mUserId = AppHelper.getApp(mContext).getCurrentTranslator().getTranslatorId();
        mSendToUserId = mRobOrderBean.getCallerId();
        // The order's extra params carry the caller profile as JSON; with none, an empty
        // UserInfoBean is created so initView always has an object to read.
        String extraParams = mRobOrderBean.getExtraParams();
        if (TextUtils.isEmpty(extraParams)) {
            mUserInfoBean = new UserInfoBean();
        } else {
            mUserInfoBean = mGson.fromJson(extraParams, UserInfoBean.class);
        }
        String serviceType = mRobOrderBean.getServiceType();
        // A string switch dereferences getServiceType, so the service type must be non-null. Every
        // value other than SPECIFIES ends up as FIRSTPARTTHENFULL, the named case giving the same
        // result as default.
        switch (serviceType) {
            case "SPECIFIES":
                mUserInfoBean.setLinkType(LinkType.SPECIFYTRANSLATOR);
                break;
            case "All_Translator_Match_P10F":
                mUserInfoBean.setLinkType(LinkType.FIRSTPARTTHENFULL);
                break;
            default:
                mUserInfoBean.setLinkType(LinkType.FIRSTPARTTHENFULL);
                break;
        }
        //SDK版本低于200时本地计时订单未开始超时
        mIolManager = IolManager.getInstance();
        // Only SDK versions below 200 get the local 60-second not-started timer; otherwise no
        // timer is posted here.
        if(IolManager.getInstance().getSdkVersion()<200) {
            orderUnableStartTimeout();
        }
        // Registration comes after mUserId and mSendToUserId are set, because the incoming-message
        // callback reads both as soon as it can fire.
        regeisterListener();
    }

    /**
     * Records a system text as if it came from the caller, as type 4 with from and to swapped
     * relative to outgoing rows. It goes through the same list, database and sensitive-word path
     * as received text, then raises a notification when the app is in the background or an in-app
     * banner otherwise.
     */
    private void addSystemOrderMessage(String systemMessage) {
        // Runs before the new row is added so that any time-point row lands above it in the list.
        addTimeMssage();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(UUID.randomUUID().toString());
        imMessage.setMessageType(4);
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mSendToUserId);
        imMessage.setToId(mUserId);
        imMessage.setMessageContent(systemMessage);
        // The returned index is the row that the sensitive-word result is later written back to.
        int index = getView().addImMessage(imMessage);
        mTeImModel.daoAddMessage(mContext, imMessage);
        checkSensitiveWords(index, imMessage.getMessageID(), imMessage.getMessageContent());
        if (SystemUtil.isBackground(mContext)) {
            ImNotification.creatMessageNotification(mContext, TeIMActivity.class, systemMessage, com.brarilin.iol.constant.MessageType.Text);
        } else {
            getView().showNewMessage(com.brarilin.iol.constant.MessageType.Text, systemMessage);
        }
    }

    /**
     * Loads one page of stored history for this chat on an io thread and hands it to the view on
     * the main thread. The time argument and pageSize are passed straight to the DAO query
     * together with the chat ID built from both user IDs.
     */
    public void getImMessageDatas(long time, int pageSize) {
        Observable.just(time)
                .map(new Function<Long, ArrayList<IMMessage>>() {
                    @Override
                    public ArrayList<IMMessage> apply(Long aLong) throws Exception {
                        ArrayList<IMMessage> imMessages =
                                mTeImModel.getChatRecordsFromDao(mContext, ImUtil
                                        .createChatId(mUserId, mSendToUserId), aLong, pageSize);
                        if (imMessages != null) {
                            for (IMMessage imMessage : imMessages) {
                                // A stored send state of 0 is what hand-sent messages carry until
                                // their listener answers. A reloaded record still at 0 has no
                                // listener left, so it is turned into -1, the state onFail writes,
                                // and shows as failed.
                                if (imMessage.getSendState() == 0) {
                                    imMessage.setSendState(-1);
                                }
                                // Every loaded record is marked as already send-translated and
                                // fully uploaded, so no progress or translate step is shown for
                                // history.
                                imMessage.setHasSendTranslate(true);
                                imMessage.setMessageSendPercent(100);
                            }
                            return imMessages;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<IMMessage>>() {
                    @Override
                    public void accept(ArrayList<IMMessage> datas) throws Exception {
                        getView().addImMessages(datas);
                    }
                });
    }


    /**
     * Can run more than once; each call posts the same Runnable again, and a single
     * removeCallbacks drops every pending post of it.
     */
    public void orderUnableStartTimeout() {
        mHandler.postDelayed(mStartTimeOutRunnable, ORDER_NO_START_TIME);
    }

    /**
     * Posted 60 seconds after the call starts; the hang-up option stays disabled until it runs,
     * and unRegisterListener removes it if the view goes away first.
     */
    private Runnable mTranslatorHangupCountDown = new Runnable() {
        @Override
        public void run() {
            getView().setCanHangup();
        }
    };


    /**
     * Must follow initData, because it reads mUserInfoBean and mRobOrderBean without null checks.
     */
    public void initView() {
        if (!TextUtils.isEmpty(mUserInfoBean.getCategoryName())) {
            getView().setCallcategory(mUserInfoBean.getCategoryName());
        }
        getView().setImageAndNickName(mUserInfoBean.getCallerIcon(), mUserInfoBean.getCallerName());//设置图像和昵称
        // The link type compared here is the one initData derived from the order's service type;
        // language tips show the source and target language names from the order.
        if (LinkType.FIRSTPARTTHENFULL.equals(mUserInfoBean.getLinkType())) {
            getView().setLanTips(AppHelper.getLanguageName(mContext, mRobOrderBean.getSourceLanguageId()), AppHelper.getLanguageName(mContext, mRobOrderBean.getTargetLanguageId())); //首译后伴
        } else if (LinkType.SPECIFYTRANSLATOR.equals(mRobOrderBean.getServiceType())) { //直接链接
            getView().setLinkType(mContext.getString(R.string.te_im_direct));
        }
        // Starts with a history page bounded by the current time and a page size of 2.
        getImMessageDatas(System.currentTimeMillis(), 2);
    }

    /**
     * Receives call-state events from the SDK; regeisterListener installs it together with the
     * activity and unRegisterListener clears it.
     */
    private OnTeTelephoneListener mOnTeTelephoneListener = new OnTeTelephoneListener() {

        @Override
        public void onUserCancleOrder() {
            //用户取消订单(没有开始服务)
            getView().showOrderNoStartDialog(mContext.getString(R.string.im_user_cancle_order),1,false);
        }

        @Override
        public void onUserSendVoiceTelephone() {
            getView().showUserChangeVoiceDialog();
        }

        /**
         * 用户退出了视频
         */
        @Override
        public void onUserExitAgora() {
            getView().endTelephone();
        }

        @Override
        public void onUserStartTelephone() {
            //用户开始通话
            mHandler.removeCallbacks(mStartTimeOutRunnable);
            // With the not-started timer already removed, the cancel dialog can no longer fire.
            // The steps that follow start the hang-up countdown, add the order-source row, send
            // any configured greetings and restore a draft left by an abnormal end.
            getView().startTelephone();
            telephoneAbleHangupCountDown();
            checkOrderSource();
            sendAutoReplyContent();

            checkExceptionHangupContent();
        }

        @Override
        public void onOtherUser30sUnableConneted() {

            getView().showExceptionHangupDialog(mContext.getString(R.string.im_other_network_error1));
        }

        @Override
        public void onOtherUserKillApp() {

            getView().showExceptionHangupDialog(mContext.getString(R.string.im_other_network_error2));
        }

        @Override
        public void onOtherAppSupportVoiceMessage(boolean supportVoiceMessage) {
            // Stored for callers of isSupportVice; nothing else in this class reads it.
            mIsSupportVice = supportVoiceMessage;
        }

        @Override
        public void onPCLoginNeedOrderInfo() {
            // Elapsed call time uses elapsedRealtime against the view's start time, so wall-clock
            // changes do not affect it; a start time of 0 or less gives 0. Example: start 10000,
            // now 75500 gives 65500 ms, sent as "65".
            long endTime = SystemClock.elapsedRealtime();
            long startTime = getView().getStartTime();
            long time = 0;
            if (startTime > 0) {
                time = endTime - startTime;
            }
            // The duration is swapped in only for serialization and restored right after, so the
            // order bean in memory keeps its original value.
            String duration = mRobOrderBean.getDuration();
            mRobOrderBean.setDuration(time / 1000 + "");
            String orderJson = mGson.toJson(mRobOrderBean);
            mRobOrderBean.setDuration(duration);
            // The order JSON is sent with an empty first argument and the translator's own ID; the
            // outcome of this send is not acted on.
            IolManager.getInstance().sendPcLoginData("", mUserId, orderJson, new OnSendTextMessageListener() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onFail(Exception e, String reason) {

                }
            });
        }

        @Override
        public void onHangupTelephone() {
            //用户挂断了电话
            getView().showPassiveHangupDialog();
        }

        @Override
        public void onServiceOrderUnstartTimeoutCancel() {
            //服务没有接通,自动取消
            getView().showOrderNoStartDialog(mContext.getString(R.string.im_user_order_timeout),2, true);
        }

        /**
         * 对方异常挂断
         *
         */
        @Override
        public void onOtherImExceptionHangup() {
            getView().showExceptionHangupDialog(mContext.getString(R.string.im_other_network_error0));

        }

        /**
         * 自动重连失败
         */
        @Override
        public void onReconnectFail() {
            getView().showExceptionHangupDialog(mContext.getString(R.string.im_net_exctption_hangup));
        }

        @Override
        public void onNetworkQuality(int uid, int quality) {
            getView().onNetworkQuality(quality);
        }

        @Override
        public void onCheckAuth(String imPaymentMessageID, boolean result) { // TRUE表示可以翻译，FALSE表示不可以翻译
            // Searches from the newest row backwards for the one whose message ID matches, marks
            // it authed and translatable or not per the result, refreshes it and persists it; only
            // the first match is touched. A false result shows the forbid dialog even when no row
            // matched.
            for (int i = ((TeIMActivity) getView()).getMessages().size() - 1; i >= 0; i--) {
                if (!imPaymentMessageID.equals(((TeIMActivity) getView()).getMessages().get(i).getMessageID())) {
                    continue;
                }
                ((TeIMActivity) getView()).getMessages().get(i).setCanTranslate(result ? 1 : 0);
                ((TeIMActivity) getView()).getMessages().get(i).setIsAuthed(1);
                getView().notifyMessage(i);
                mTeImModel.daoUpdateMessage(mContext, ((TeIMActivity) getView()).getMessages().get(i));
                break;
            }
            if (!result) {
                getView().showForbidTranslateDialog();
            }
        }

    };


    /**
     * Schedules the 60-second countdown after which the view enables hang-up; unRegisterListener
     * removes it if still pending.
     */
    public void telephoneAbleHangupCountDown() {
        mHandler.postDelayed(mTranslatorHangupCountDown, TRANSLATOR_CAN_HANGUP_TIME);
    }

    /**
     * Adds a persisted system row naming the app the order came from, formatted into the
     * order-source string, but only when the order carries an app name.
     */
    private void checkOrderSource() {
        if (!TextUtils.isEmpty(mRobOrderBean.getAppName())) {
            addSystemMessage(String.format(mContext.getString(R.string.im_order_source)
                    , mRobOrderBean.getAppName()), true);
        }
    }

    private void checkExceptionHangupContent() {

        // Drafts are stored per caller, and mSendToUserId holds the caller ID from the order, so
        // this finds what addExceptionEditMessage saved for the same caller.
        ExceptionEndEditContentBean exceptionEndEditContentBean = mTeImModel.queryExceptionContent(mContext, mSendToUserId);
        if (exceptionEndEditContentBean != null) {
            String editContent = exceptionEndEditContentBean.getEditContent();
            // A non-empty draft is put back into the input box and then deleted, so it is restored
            // only once; a record with empty content is left in place.
            if (!TextUtils.isEmpty(editContent)) {
                getView().setEditContent(editContent);
                mTeImModel.removeExceptionContent(mContext, exceptionEndEditContentBean);
            }
        }
    }

    /**
     * Pairs with unRegisterListener, which clears each listener set here.
     */
    private void regeisterListener() {
        //注册对方通话状态监听接听电话
        mIolManager.setOnTeTelephoneListener(getView().getActivity(), mOnTeTelephoneListener);
        mIolManager.setOnIMAcceptMessageListener(mOnIMAcceptMessageListener);
        mIolManager.setOnInputStateListener(mOnInputStateListener);
        mIolManager.setOnSystemMessageListener(mOnSystemMessageListener);
    }


    /**
     * Runs only when the order's say-hi flag is 1 and a reply list is cached under
     * service_config/auto_reply_data; each reply is handed to the view's sendTextMessage.
     */
    private void sendAutoReplyContent() {
        if (mRobOrderBean.getCheckSayHi() == 1) {
            String readString = PreferenceHelper.readString(mContext, "service_config", "auto_reply_data", "");
            if (!TextUtils.isEmpty(readString)) {
                Gson gson = new Gson();
                // The parsed list is iterated without a null check, so the cached JSON must
                // contain a list.
                ArrayList<AutoReplyBean> list = gson.fromJson(readString, AutoReplyListBean.class).getList();
                // For "Specifies" orders every non-empty reply is sent regardless of language.
                // Otherwise replies matching the source language go first, then those matching the
                // target language, so when both languages are the same a matching reply is sent
                // twice.
                if ("Specifies".equals(mRobOrderBean.getServiceType())) {
                    for (AutoReplyBean autoReplyBean : list) {
                        if (!TextUtils.isEmpty(autoReplyBean.getContent())) {
                            getView().sendTextMessage(autoReplyBean.getContent());
                        }
                    }
                } else {
                    for (AutoReplyBean autoReplyBean : list) {
                        if (autoReplyBean.getLangId().equals(mRobOrderBean.getSourceLanguageId())) {
                            if (!TextUtils.isEmpty(autoReplyBean.getContent())) {
                                getView().sendTextMessage(autoReplyBean.getContent());
                            }
                        }
                    }
                    for (AutoReplyBean autoReplyBean : list) {
                        if (autoReplyBean.getLangId().equals(mRobOrderBean.getTargetLanguageId())) {
                            if (!TextUtils.isEmpty(autoReplyBean.getContent())) {
                                getView().sendTextMessage(autoReplyBean.getContent());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an outgoing type 1 record, shows and stores it, and queues a sensitive-word check on
     * its text. With handSend true it starts at state 0 and is sent with a listener bound to its
     * row index; with false it is stored as already sent (1) and nothing goes over the network.
     */
    public void sendTextMessage(String sendMessage, boolean handSend) {
        addTimeMssage();
        String messageID = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(messageID);
        imMessage.setMessageType(1);
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mUserId);
        imMessage.setToId(mSendToUserId);
        imMessage.setMessageContent(sendMessage);
        if (handSend) {
            imMessage.setSendState(0);
        } else {
            imMessage.setSendState(1);
        }
        int index = getView().addImMessage(imMessage);
        mTeImModel.daoAddMessage(mContext, imMessage);
        checkSensitiveWords(index, imMessage.getMessageID(), imMessage.getMessageContent());
        if (handSend) {
            MyOnSendTextMessageListener listener = new MyOnSendTextMessageListener(index);
            mIolManager.sendTextMessage(messageID, mSendToUserId, sendMessage, listener);
        }
    }


    /**
     * Compares now with the creation time of the last row in the list, and adds nothing when the
     * list is empty. Example: last row at 12:00:00 and now 12:05:00 gives 300000 ms, which meets
     * the limit and inserts a persisted time-point row; at 12:04:59 none is added.
     */
    public void addTimeMssage() {
        if (((TeIMActivity) getView()).getMessages().size() <= 0) {
            return;
        }
        IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(((TeIMActivity) getView()).getMessages().size() - 1);
        long currentTimeMillis = System.currentTimeMillis();
        long creatTime = imMessage.getCreatTime();
        long differenceTime = currentTimeMillis - creatTime;
        if (differenceTime >= SHOW_MESSAGE_TIME_MIN_TIME) {
            String timePoint = ImUtil.getTimePoint(currentTimeMillis);
            addSystemMessage(timePoint, true);
        }
    }


    /**
     * Inserts a type 0 row with no send state and no sensitive-word check. isSaveDb false keeps it
     * out of stored history, which is how SDK system messages are added.
     */
    public void addSystemMessage(String content, boolean isSaveDb) {
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(UUID.randomUUID().toString());
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mUserId);
        imMessage.setToId(mSendToUserId);
        imMessage.setMessageType(0);
        imMessage.setMessageContent(content);
        getView().addImMessage(imMessage);
        if (isSaveDb) {
            mTeImModel.daoAddMessage(mContext, imMessage);
        }
    }


    public void sendTextPaymentMessage(int messageType, String sendMessage, boolean handSend, String messageID) {
        addTimeMssage();

        // For voice orders the payment JSON is re-serialized with orderType "1" first, so the
        // displayed, stored and sent content all carry it.
        if (mIolManager.getOrderType() == OrderType.Voice) {
            PaymentMessageBean paymentMessageBean = mGson.fromJson(sendMessage, PaymentMessageBean.class);
            paymentMessageBean.setOrderType("1");//1表示语音
            sendMessage = mGson.toJson(paymentMessageBean);
        }
        String sendMessageID = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(sendMessageID);
        imMessage.setMessageType(messageType);
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mUserId);
        imMessage.setToId(mSendToUserId);
        imMessage.setMessageContent(sendMessage);
        // The messageID argument is kept as the auth ID, while the record itself gets a fresh UUID
        // as its message ID.
        imMessage.setAuthId(messageID);
        if (handSend) {
            imMessage.setSendState(0);
        } else {
            imMessage.setSendState(1);
        }
        int index = getView().addImMessage(imMessage);
        mTeImModel.daoAddMessage(mContext, imMessage);
        // The sensitive-word check runs on the translated content inside the payment JSON, not on
        // the raw JSON string.
        checkSensitiveWords(index, imMessage.getMessageID(), ImUtil.changeToPaymentBean(imMessage.getMessageContent()).getTranslateContent());
        if (handSend) {
            MyOnSendTextMessageListener listener = new MyOnSendTextMessageListener(index);
            mIolManager.sendTextPaymentMessage(sendMessageID, mSendToUserId, sendMessage, listener);
        }
    }


    // ----------发送正在输入状态---------------

    public void sendInputStatusMessage() {
        // Sends a chat-state message to the other party; nothing is added to the list or database.
        mIolManager.sendChatStateMessage(mSendToUserId);
    }


    /**
     * Re-sends an existing row under its original message ID, choosing the SDK call by message
     * type to match the send methods. Text-based types go through the text calls, image and voice
     * types re-read their local paths from the stored JSON, and file-based payment types send the
     * stored JSON. The listener targets the given index, and any type not listed does nothing.
     */
    public void resendMessage(int index, IMMessage imMessage) {
        switch (imMessage.getMessageType()) {
            case 1:
                MyOnSendTextMessageListener myOnSendTextMessageListener = new MyOnSendTextMessageListener(index);
                mIolManager.sendTextMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendTextMessageListener);
                break;
            case 2:
                ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(imMessage.getMessageContent());
                MyOnSendFileMessageListener myOnSendImageFileMessageListener = new MyOnSendFileMessageListener(index);
                mIolManager.sendImageMessage(imMessage.getMessageID(), mSendToUserId, imageMessageBean.getLocalImageUrl(), myOnSendImageFileMessageListener);
                break;
            case 3:
                VoiceMessageBean voiceMessageBean = ImUtil.changeToVoiceMessageBean(imMessage.getMessageContent());
                MyOnSendFileMessageListener myOnSendFileMessageListener = new MyOnSendFileMessageListener(index);
                mIolManager.sendVoiceMessage(imMessage.getMessageID(), mSendToUserId, voiceMessageBean.getLocalvoiceUrl(), voiceMessageBean.getVoiceTime(), myOnSendFileMessageListener);
                break;
            case 7:
                myOnSendTextMessageListener = new MyOnSendTextMessageListener(index);
                mIolManager.sendTextPaymentMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendTextMessageListener);
                break;
            case 8:
                MyOnSendFileMessageListener myOnSendTextToVoiceFileMessageListener = new MyOnSendFileMessageListener(index);
                mIolManager.sendFilePaymentMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendTextToVoiceFileMessageListener);
                break;
            case 9:
                myOnSendTextMessageListener = new MyOnSendTextMessageListener(index);
                mIolManager.sendTextPaymentMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendTextMessageListener);
                break;
            case 10:
                MyOnSendFileMessageListener myOnSendImageToVoiceFileMessageListener = new MyOnSendFileMessageListener(index);
                mIolManager.sendFilePaymentMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendImageToVoiceFileMessageListener);
                break;
            case 11:
                myOnSendTextMessageListener = new MyOnSendTextMessageListener(index);
                mIolManager.sendTextPaymentMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendTextMessageListener);
                break;
            case 12:
                MyOnSendFileMessageListener myOnSendVoiceToVoiceFileMessageListener = new MyOnSendFileMessageListener(index);
                mIolManager.sendFilePaymentMessage(imMessage.getMessageID(), mSendToUserId, imMessage.getMessageContent(), myOnSendVoiceToVoiceFileMessageListener);
                break;
        }
    }

    /**
     * Content is ImageMessageBean JSON holding the local path and an empty server URL; the file
     * listener fills in the server URL once the upload succeeds. Unlike text, no sensitive-word
     * check is made.
     */
    public void sendImageMessage(String imagePath, boolean handSend) {
        addTimeMssage();
        String imageMessageID = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(imageMessageID);
        imMessage.setMessageType(2);
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mUserId);
        imMessage.setToId(mSendToUserId);
        ImageMessageBean imageMessageBean = new ImageMessageBean(imagePath, "");
        imMessage.setMessageContent(mGson.toJson(imageMessageBean));
        if (handSend) {
            imMessage.setSendState(0);
        } else {
            imMessage.setSendState(1);
        }
        int index = getView().addImMessage(imMessage);
        mTeImModel.daoAddMessage(mContext, imMessage);
        if (handSend) {
            MyOnSendFileMessageListener myOnSendFileMessageListener = new MyOnSendFileMessageListener(index);
            mIolManager.sendImageMessage(imageMessageID, mSendToUserId, imagePath, myOnSendFileMessageListener);
        }
    }

    /**
     * Content is VoiceMessageBean JSON with the local file, an empty server URL and the duration;
     * as with images, the file listener later adds the server URL.
     */
    public void sendVocieMessage(String vocieFilePath, int vocieTime, boolean handSend) {
        addTimeMssage();
        String voiceMessageID = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(voiceMessageID);
        imMessage.setMessageType(3);
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mUserId);
        imMessage.setToId(mSendToUserId);
		
		VoiceMessageBean voiceMessageBean = new VoiceMessageBean(vocieFilePath, "", vocieTime);
        imMessage.setMessageContent(mGson.toJson(voiceMessageBean));
        if (handSend) {
            imMessage.setSendState(0);
        } else {
            imMessage.setSendState(1);
        }
        int index = getView().addImMessage(imMessage);
        mTeImModel.daoAddMessage(mContext, imMessage);
        if (handSend) {
            MyOnSendFileMessageListener myOnSendFileMessageListener = new MyOnSendFileMessageListener(index);
            mIolManager.sendVoiceMessage(voiceMessageID, mSendToUserId, vocieFilePath, vocieTime, myOnSendFileMessageListener);
        }
    }


    /**
     * The message type comes from the caller rather than being fixed. The voice-order rewrite
     * matches sendTextPaymentMessage, but no sensitive-word check is made here.
     */
    public void sendFilePaymentMessage(int paymentMessage, String message, boolean handSend, String messageID) {
        addTimeMssage();

        if (mIolManager.getOrderType() == OrderType.Voice) {
            PaymentMessageBean paymentMessageBean = mGson.fromJson(message, PaymentMessageBean.class);
            paymentMessageBean.setOrderType("1");//1表示语音
            message = mGson.toJson(paymentMessageBean);
        }

        String sendMessageID = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(sendMessageID);
        imMessage.setMessageType(paymentMessage);
        imMessage.setCreatTime(System.currentTimeMillis());
        imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        imMessage.setFromId(mUserId);
        imMessage.setToId(mSendToUserId);
        imMessage.setMessageContent(message);
        imMessage.setAuthId(messageID);
        if (handSend) {
            imMessage.setSendState(0);
        } else {
            imMessage.setSendState(1);
        }
        int index = getView().addImMessage(imMessage);
        mTeImModel.daoAddMessage(mContext, imMessage);
        if (handSend) {
            MyOnSendFileMessageListener myOnSendFileMessageListener = new MyOnSendFileMessageListener(index);
            mIolManager.sendFilePaymentMessage(sendMessageID, mSendToUserId, message, myOnSendFileMessageListener);
        }
    }

    /**
     * Holds the list position captured at send time and writes the outcome there: state 1 on
     * success, -1 on failure, followed by a row refresh and a database update. It relies on that
     * position still holding the same message when the callback arrives.
     */
    private class MyOnSendTextMessageListener implements OnSendTextMessageListener {
        private int index;

        private MyOnSendTextMessageListener(int index) {
            this.index = index;
        }

        @Override
        public void onSuccess(Message message) {
            IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(index);
            imMessage.setSendState(1);
            getView().notifyMessage(index);
            mTeImModel.daoUpdateMessage(mContext, imMessage);
        }

        @Override
        public void onFail(Exception e, String failCause) {
            IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(index);
            imMessage.setSendState(-1);
            getView().notifyMessage(index);
            mTeImModel.daoUpdateMessage(mContext, imMessage);
        }
    }

    /**
     * Follows the same index rule as the text listener. It also reports upload progress, which is
     * shown on the row but not persisted.
     */
    private class MyOnSendFileMessageListener implements OnSendFileMessageListener {
        private int index;

        public MyOnSendFileMessageListener(int index) {
            this.index = index;
        }

        @Override
        public void onSuccess(Message result) {
            IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(index);
            imMessage.setSendState(1);
            getView().notifyMessage(index);
            // The returned stanza body carries the upload result. An empty body returns early: the
            // row stays marked sent in memory, but its content is not rewritten and the database
            // is not updated.
            String createNetLink = result.getBody();
            if (TextUtils.isEmpty(createNetLink)) {
                return;
            }
            int messageType = imMessage.getMessageType();
            switch (messageType) {
                // For images, the body itself is stored as the server image URL.
                case 2:
                    ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(imMessage.getMessageContent());
                    imageMessageBean.setServiceImageUrl(createNetLink);
                    imMessage.setMessageContent(mGson.toJson(imageMessageBean));
                    break;
                case 3:
                    VoiceMessageBean voiceMessageBean = ImUtil.changeToVoiceMessageBean(imMessage.getMessageContent());
                    // For voice, the body is the SDK voice JSON behind a "CustomJsonStr:" prefix,
                    // which is stripped before parsing so only the voice URL is kept.
                    String netvoice = createNetLink.replace("CustomJsonStr:", "");
                    voiceMessageBean.setServicevoiceUrl(mGson.fromJson(netvoice, ImVoiceMessageBean.class).getVoiceUrl());
                    imMessage.setMessageContent(mGson.toJson(voiceMessageBean));
                    break;
                // For file-based payment types, the translated content from the returned JSON is
                // copied into the stored payment bean.
                case 8:
                case 10:
                case 12:
                    PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(imMessage.getMessageContent());
                    ImPaymentMessageBean imPaymentMessageBean = mGson.fromJson(createNetLink, ImPaymentMessageBean.class);
                    paymentMessageBean.setTranslateContent(imPaymentMessageBean.getTranslateContent());
                    imMessage.setMessageContent(mGson.toJson(paymentMessageBean));
                    break;
            }
            mTeImModel.daoUpdateMessage(mContext, imMessage);
        }

        @Override
        public void onUpdateProgress(int updateProgress) {
            IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(index);
            imMessage.setMessageSendPercent(updateProgress);
            getView().notifyMessage(index);
        }

        @Override
        public void onFail(Exception e, String failCause) {
            IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(index);
            imMessage.setSendState(-1);
            getView().notifyMessage(index);
            mTeImModel.daoUpdateMessage(mContext, imMessage);
        }
    }

    /**
     * Strips HTML from the message before machine translation. The success callback's argument is
     * the translated text; it is set on the row inside the callback, and only the view refresh
     * goes through mHandler. Neither the result nor the translated flag is written to the
     * database, and failures only show a toast.
     */
    public void textTranslate(int imMessagePosition, String targetLanguageId) {
        IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(imMessagePosition);
        String fromHtml = Html.fromHtml(imMessage.getMessageContent()).toString();
        MachineTranslator.translateText(mContext, targetLanguageId, fromHtml, new MachineTranslateListener() {
            @Override
            public void onSuccess(String failCause) {
                imMessage.setTranslatorContent(failCause);
                imMessage.setHasTranslate(true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().notifyMessage(imMessagePosition);
                    }
                });
            }

            @Override
            public void onFail(Exception e, String failCause) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(R.string.translate_fail);
                    }
                });

            }

        });
    }

    /**
     * Translates by the server image URL in the stored JSON, so it needs a row whose upload
     * finished or a received image with a URL. The result is stored on the row and shown through
     * setPictureTranslatorContent on the Handler thread.
     */
    public void imageTranslate(int imMessagePosition, String targetLanguageId) {
        final IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(imMessagePosition);
        ImageMessageBean imageMessageBean = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
        MachineTranslator.translateImage(mContext, targetLanguageId, imageMessageBean.getServiceImageUrl(), new MachineTranslateListener() {
            @Override
            public void onSuccess(String failCause) {
                imMessage.setTranslatorContent(failCause);
                imMessage.setHasTranslate(true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().setPictureTranslatorContent(imMessagePosition);
                    }
                });
            }

            @Override
            public void onFail(Exception e, String failCause) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(R.string.translate_fail);
                    }
                });
            }

        });
    }

    public void saveImageToAblum(final String savedFilePath) {
        // The target is the system photo folder plus the source file name, and a name with no
        // extension gets ".png" appended. Example: a source ending in "abc" becomes
        // SYSTEM_PHOTO_PATH + "abc.png".
        String filePath = RootConfig.SYSTEM_PHOTO_PATH + FileUtil.getFileName(savedFilePath);
        if (TextUtils.isEmpty(FileUtil.getFileFormat(filePath))) {
            filePath += ".png";
        }
        // The move runs on the calling thread; only the toast and the media scan of the new path
        // are posted through mHandler.
        boolean isSaveSuccess = BitmapUtil.movePictureToAlbum(savedFilePath, filePath);
        if (isSaveSuccess) {
            final String imageLocalPath = filePath;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showMessage(R.string.save_image_success);
                    SystemUtil.scanPhoto(mContext, imageLocalPath);
                }
            });
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showMessage(R.string.save_image_fail);
                }
            });
        }

    }

    /**
     * Cancels an order that has not started. On success it closes the dialog, resumes order taking
     * in the SDK, posts "start_system_order" on the default EventBus and finishes the view; on
     * failure the view stays open and a busy toast shows.
     */
    public void cancleOrderHangup(boolean isSupportReject) {
        getView().showLoadingView();

        mIolManager.cancleTelephone(isSupportReject, new OnHangupListener() {
            @Override
            public void onSuccess() {
                getView().hideLoadingView();
                getView().closePassiveHangupDialog();
                IolManager.getInstance().startAcceptTakingOrder();
                EventBus.getDefault().post("start_system_order");

                getView().onFinish();
            }

            @Override
            public void onFail() {
                getView().hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }
        });
    }

    /**
     * Hang-up started by the translator, with true passed to the SDK. On success the
     * active-hang-up dialog closes and the order tags dialog always follows.
     */
    public void activeHangup() {
        getView().showLoadingView();
        mIolManager.hangupTelephone(true, new OnHangupListener() {
            @Override
            public void onSuccess() {
                getView().hideLoadingView();
                getView().closeActiveHangupDialog();
                //需要显示标签弹窗
                getView().showOrderTagsDialog();
            }

            @Override
            public void onFail() {
                getView().hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }
        });
    }

    /**
     * Confirms a hang-up started by the other side, with false passed to the SDK; the caller
     * decides whether the tags dialog follows.
     */
    public void passiveHangup(final boolean isShowTagsDialog) {
        getView().showLoadingView();
        mIolManager.hangupTelephone(false, new OnHangupListener() {
            @Override
            public void onSuccess() {
                getView().hideLoadingView();
                getView().closePassiveHangupDialog();
                if (isShowTagsDialog) {
                    //需要显示标签弹窗
                    getView().showOrderTagsDialog();
                }
            }

            @Override
            public void onFail() {
                getView().hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }
        });
    }

    /**
     * With tags switched off, the feel tags are sent as an empty string, while the free text is
     * always sent. Success resumes order taking and finishes the view.
     */
    public void commitOrderTags(boolean isOpenTags, String feelTagText, String editText) {

        getView().showLoadingView();
        String openTags;
        if (!isOpenTags) {
            openTags = "";
        } else {
            openTags = feelTagText;
        }

        mIolManager.setOrderTags(editText, openTags, mRobOrderBean.getFlowId(), new OnSetOrderTagsListener() {
            @Override
            public void onSuccess() {
                getView().hideLoadingView();
                IolManager.getInstance().startAcceptTakingOrder();
                getView().onFinish();
            }

            @Override
            public void onFail() {
                getView().hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }
        });
    }

    /**
     * Each set call passes null, dropping every listener regeisterListener installed. Removing
     * both runnables keeps the delayed dialog and the hang-up enable from reaching a view that is
     * gone.
     */
    public void unRegisterListener() {
        // 取消注册对方通话状态监听
        mIolManager.setOnTeTelephoneListener(null, null);
        mIolManager.setOnInputStateListener(null);
        mIolManager.setOnIMAcceptMessageListener(null);
        mIolManager.setOnSystemMessageListener(null);
        mHandler.removeCallbacks(mStartTimeOutRunnable);
        mHandler.removeCallbacks(mTranslatorHangupCountDown);
    }

    /**
     * Mirrors the other side's typing state into the view.
     */
    private OnInputStateListener mOnInputStateListener = new OnInputStateListener() {
        @Override
        public void onInputing() {
            getView().setOtherInputing();
        }

        @Override
        public void onPause() {
            getView().setStopOtherInputing();
        }
    };

    /**
     * Routes each incoming stanza by its subject, which holds the message type, and by sender. A
     * sender equal to mUserId, the translator's own ID, yields records with direction 1 and send
     * state 1, while any other sender yields received records. Payment messages are only handled
     * in the own-ID branch.
     */
    private OnIMAcceptMessageListener mOnIMAcceptMessageListener = new OnIMAcceptMessageListener() {
        @Override
        public void onAcceptMessage(String sendUserId, Message smackMessage) {
            // Sender IDs may arrive as full addresses; only the part before the first "@" is
            // compared. Example: "t123@host/res" becomes "t123".
            if (!TextUtils.isEmpty(sendUserId) && sendUserId.contains("@")) {
                sendUserId = sendUserId.split("@")[0];
            }
            String messageType = smackMessage.getSubject();
            if (mUserId.equals(sendUserId)) {
                if (messageType.equals(MessageType.Text.getMessageType())) {
                    addTimeMssage();
                    String textSendMessage = smackMessage.getBody();
                    // Own-ID text gets a fresh UUID rather than the stanza ID, unlike the other
                    // branches.
                    String sendMessageID = UUID.randomUUID().toString();
                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(sendMessageID);
                    imMessage.setMsgDirict(1);
                    imMessage.setMessageType(1);
                    imMessage.setSendState(1);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    imMessage.setMessageContent(textSendMessage);
                    int index = getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                    checkSensitiveWords(index, imMessage.getMessageID(), textSendMessage);
                } else if (messageType.equals(MessageType.Image.getMessageType())) {
                    addTimeMssage();
                    String imageMessage = smackMessage.getBody();
                    // The part after the last "/" of the body URL names the local compressed copy.
                    // Example: ".../img/a1.jpg" maps to COMPRESS_PHOTO_PATH + "a1.jpg".
                    String imageName = imageMessage.substring(imageMessage.lastIndexOf("/") + 1, imageMessage.length());
                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(smackMessage.getStanzaId());
                    imMessage.setMsgDirict(1);
                    imMessage.setMessageType(2);
                    imMessage.setSendState(1);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    ImageMessageBean imageMessageBean = new ImageMessageBean(RootConfig.COMPRESS_PHOTO_PATH + imageName, imageMessage);
                    imMessage.setMessageContent(mGson.toJson(imageMessageBean));
                    imMessage.setMessageSendPercent(0);
                    getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                } else if (messageType.equals(MessageType.Voice.getMessageType())) {
                    addTimeMssage();
                    String voicemessage = smackMessage.getBody();

                    // Voice bodies carry JSON behind the "CustomJsonStr:" prefix. The last path
                    // segment of the voice URL names the local file, and its download starts
                    // before the record is stored.
                    ImVoiceMessageBean imVoiceMessageBean = mGson.fromJson(voicemessage.replace("CustomJsonStr:", ""), ImVoiceMessageBean.class);
                    String netVoiceMessage = imVoiceMessageBean.getVoiceUrl();
                    String voiceName = netVoiceMessage.substring(netVoiceMessage.lastIndexOf("/") + 1, netVoiceMessage.length());
                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(smackMessage.getStanzaId());
                    imMessage.setMsgDirict(1);
                    imMessage.setSendState(1);
                    imMessage.setMessageType(3);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    VoiceMessageBean voiceMessageBean = new VoiceMessageBean(RootConfig.VOICE_PATH + voiceName, netVoiceMessage, imVoiceMessageBean.getVoiceSize());
                    ImUtil.downFile(netVoiceMessage, RootConfig.VOICE_PATH + voiceName);
                    imMessage.setMessageContent(mGson.toJson(voiceMessageBean));
                    imMessage.setMessageSendPercent(0);
                    getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                } else if (messageType.equals(MessageType.PaymentMassage.getMessageType())) {
                    addTimeMssage();
                    String paymentmessage = smackMessage.getBody();
                    PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(paymentmessage);
                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(smackMessage.getStanzaId());
                    imMessage.setMsgDirict(1);
                    imMessage.setSendState(1);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    // The payment subtype picks the record type (7 to 12) and which parts are
                    // downloaded into local paths on the bean. Voice or picture sources and voice
                    // translations are fetched, and an unknown subtype returns before anything is
                    // added or stored.
                    String paymentMessageType = paymentMessageBean.getPaymentMessageType();
                    if ("text2text".equals(paymentMessageType)) {
                        imMessage.setMessageType(7);
                        imMessage.setMessageContent(paymentmessage);
                    } else if ("text2voice".equals(paymentMessageType)) {
                        String voiceUrl = paymentMessageBean.getTranslateContent();
                        String localUrl = RootConfig.VOICE_PATH + FileUtil.getFileName(voiceUrl);
                        ImUtil.downFile(voiceUrl, localUrl);
                        paymentMessageBean.setTranslateLocalContent(localUrl);
                        imMessage.setMessageType(8);
                        imMessage.setMessageContent(mGson.toJson(paymentMessageBean));
                    } else if ("picture2text".equals(paymentMessageType)) {
                        String imageUrl = paymentMessageBean.getSrcMessageContent();
                        String iamgeLocalUrl = RootConfig.PHOTO_PATH + FileUtil.getFileName(imageUrl);
                        ImUtil.downFile(imageUrl, iamgeLocalUrl);
                        paymentMessageBean.setSrcMessageLocalContent(iamgeLocalUrl);
                        imMessage.setMessageType(9);
                        imMessage.setMessageContent(paymentmessage);
                    } else if ("picture2voice".equals(paymentMessageType)) {
                        String imageUrl = paymentMessageBean.getSrcMessageContent();
                        String iamgeLocalUrl = RootConfig.PHOTO_PATH + FileUtil.getFileName(imageUrl);
                        ImUtil.downFile(imageUrl, iamgeLocalUrl);
                        paymentMessageBean.setSrcMessageLocalContent(iamgeLocalUrl);
                        String voiceUrl = paymentMessageBean.getTranslateContent();
                        String localUrl = RootConfig.VOICE_PATH + FileUtil.getFileName(voiceUrl);
                        ImUtil.downFile(voiceUrl, localUrl);
                        paymentMessageBean.setTranslateLocalContent(localUrl);
                        imMessage.setMessageType(10);
                        imMessage.setMessageContent(mGson.toJson(paymentMessageBean));
                    } else if ("voice2text".equals(paymentMessageType)) {
                        String voiceUrl = paymentMessageBean.getSrcMessageContent();
                        String localUrl = RootConfig.VOICE_PATH + FileUtil.getFileName(voiceUrl);
                        ImUtil.downFile(voiceUrl, localUrl);
                        paymentMessageBean.setSrcMessageLocalContent(localUrl);
                        imMessage.setMessageType(11);
                        imMessage.setMessageContent(mGson.toJson(paymentMessageBean));
                    } else if ("voice2voice".equals(paymentMessageType)) {
                        String voiceUrl = paymentMessageBean.getSrcMessageContent();
                        String localUrl = RootConfig.VOICE_PATH + FileUtil.getFileName(voiceUrl);
                        ImUtil.downFile(voiceUrl, localUrl);
                        paymentMessageBean.setSrcMessageLocalContent(localUrl);
                        voiceUrl = paymentMessageBean.getTranslateContent();
                        localUrl = RootConfig.VOICE_PATH + FileUtil.getFileName(voiceUrl);
                        ImUtil.downFile(voiceUrl, localUrl);
                        paymentMessageBean.setTranslateLocalContent(localUrl);
                        imMessage.setMessageType(12);
                        imMessage.setMessageContent(mGson.toJson(paymentMessageBean));
                    } else {
                        return;
                    }
                    int index = getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                    checkPaymentHasTranslateMessage(index, imMessage);
                    // Only subtypes whose translation is text get a sensitive-word check, run on
                    // the translated content read back from the stored JSON.
                    switch (paymentMessageType) {
                        case "text2text":
                            checkSensitiveWords(index, imMessage.getMessageID(), ImUtil.changeToPaymentBean(imMessage
                                    .getMessageContent()).getTranslateContent());
                            break;
                        case "picture2text":
                            checkSensitiveWords(index, imMessage.getMessageID(), ImUtil.changeToPaymentBean(imMessage
                                    .getMessageContent()).getTranslateContent());
                            break;
                        case "voice2text":
                            checkSensitiveWords(index, imMessage.getMessageID(), ImUtil.changeToPaymentBean(imMessage
                                    .getMessageContent()).getTranslateContent());
                            break;
                    }
                }
            } else {
                if (messageType.equals(MessageType.Text.getMessageType())) {
                    addTimeMssage();
                    String textSendMessage = smackMessage.getBody();
                    IMMessage imMessage = new IMMessage();
                    // Messages from other senders keep the stanza ID as message ID.
                    // queryHasIMMessage is asked before anything is shown, and when it reports a
                    // match the method returns without showing, storing or notifying.
                    imMessage.setMessageID(smackMessage.getStanzaId());
                    imMessage.setMessageType(4);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    imMessage.setMessageContent(textSendMessage);
                    if (mTeImModel.queryHasIMMessage(mContext, imMessage)) {
                        return;
                    }
                    int index = getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                    checkSensitiveWords(index, imMessage.getMessageID(), textSendMessage);
                    // In the background a system notification is raised; in the foreground an
                    // in-app banner shows the text instead.
                    if (SystemUtil.isBackground(mContext)) {
                        ImNotification.creatMessageNotification(mContext, TeIMActivity.class, textSendMessage, MessageType.Text);
                    } else {
                        getView().showNewMessage(MessageType.Text, textSendMessage);
                    }
                } else if (messageType.equals(MessageType.Image.getMessageType())) {
                    addTimeMssage();
                    String imageMessage = smackMessage.getBody();
                    String imageName = imageMessage.substring(imageMessage.lastIndexOf("/") + 1, imageMessage.length());
                    String compressPhotoPath = null;
                    // An image name without an extension gets ".png" appended to form its local
                    // path. Example: "a1" maps to COMPRESS_PHOTO_PATH + "a1.png".
                    if (TextUtils.isEmpty(FileUtil.getFileFormat(imageName))) {
                        compressPhotoPath = RootConfig.COMPRESS_PHOTO_PATH + imageName + ".png";
                    } else {
                        compressPhotoPath = RootConfig.COMPRESS_PHOTO_PATH + imageName;
                    }

                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(smackMessage.getStanzaId());
                    imMessage.setMsgDirict(2);
                    imMessage.setMessageType(5);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    ImageMessageBean imageMessageBean = new ImageMessageBean(compressPhotoPath, imageMessage);
                    imMessage.setMessageContent(mGson.toJson(imageMessageBean));
                    imMessage.setMessageSendPercent(0);
                    if (mTeImModel.queryHasIMMessage(mContext, imMessage)) {
                        return;
                    }
                    getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                    // Image notifications carry no text; the in-app banner uses the fixed
                    // image-received string.
                    if (SystemUtil.isBackground(mContext)) {
                        ImNotification.creatMessageNotification(mContext, TeIMActivity.class, "", MessageType.Image);
                    } else {
                        getView().showNewMessage(MessageType.Image, mContext.getString(R.string.im_accept_image_message));
                    }
                } else if (messageType.equals(MessageType.Voice.getMessageType())) {
                    addTimeMssage();
                    String voicemessage = smackMessage.getBody();

                    // Parsed the same way as own-ID voice, but stored as type 6 with direction 2
                    // and passed through the duplicate check.
                    ImVoiceMessageBean imVoiceMessageBean = mGson.fromJson(voicemessage.replace("CustomJsonStr:", ""), ImVoiceMessageBean.class);
                    String netVoiceMessage = imVoiceMessageBean.getVoiceUrl();
                    String voiceName = netVoiceMessage.substring(netVoiceMessage.lastIndexOf("/") + 1, netVoiceMessage.length());
                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(smackMessage.getStanzaId());
                    imMessage.setMsgDirict(2);
                    imMessage.setMessageType(6);
                    imMessage.setCreatTime(System.currentTimeMillis());
                    imMessage.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                    imMessage.setFromId(sendUserId);
                    imMessage.setToId(mUserId);
                    VoiceMessageBean voiceMessageBean = new VoiceMessageBean(RootConfig.VOICE_PATH + voiceName, netVoiceMessage, imVoiceMessageBean.getVoiceSize());
                    ImUtil.downFile(netVoiceMessage, RootConfig.VOICE_PATH + voiceName);
                    imMessage.setMessageContent(mGson.toJson(voiceMessageBean));
                    imMessage.setMessageSendPercent(0);

                    if (mTeImModel.queryHasIMMessage(mContext, imMessage)) {
                        return;
                    }
                    getView().addImMessage(imMessage);
                    mTeImModel.daoAddMessage(mContext, imMessage);
                    if (SystemUtil.isBackground(mContext)) {
                        ImNotification.creatMessageNotification(mContext, TeIMActivity.class, "", MessageType.Voice);
                    } else {
                        getView().showNewMessage(MessageType.Voice, mContext.getString(R.string.im_accept_voice_message));
                    }
                }
            }
        }
    };

    /**
     * System messages become unsaved system rows. One containing "newOrder_" also plays the
     * new-order sound, and only the text between its first and second underscore is shown.
     * Example: "newOrder_Video" shows "Video".
     */
    private OnSystemMessageListener mOnSystemMessageListener = new OnSystemMessageListener() {
        @Override
        public void onAcceptSystemMessage(String systemMessage) {
            if (systemMessage.contains("newOrder_")) {
                String type = systemMessage.split("_")[1];
                MediaPlayUtils.getInstance().playerResounreID(mContext, R.raw.new_order_music, false, false);
                addSystemMessage(type, false);
            } else {
                addSystemMessage(systemMessage, false);
            }
        }
    };

    /**
     * Asks the SDK to check the text, then stores the returned data as JSON on the row at index
     * and persists it before posting the refresh through mHandler. The row is looked up by index
     * when the result arrives, not by messageID. A failed check leaves the row unchanged.
     */
    private void checkSensitiveWords(final int index, String messageID, String message) {
        mIolManager.checkSensitiveWords(messageID, message, new HttpClientListener<CheckSensitiveWordsResult>() {
            @Override
            public void onSuccess(CheckSensitiveWordsResult result) {
                CheckSensitiveWordsBean bean = result.getData();
                IMMessage imMessage = ((TeIMActivity) getView()).getMessages().get(index);
                imMessage.setSensitiveWord(mGson.toJson(bean));
                mTeImModel.daoUpdateMessage(mContext, imMessage);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().notifyMessage(index);
                    }
                });
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {

            }
        });
    }

    /**
     * Saves text to restore the next time a session with this caller starts, keyed by the caller
     * ID. Non-empty editContent wins; if it is empty, a non-empty hint is saved instead. With both
     * empty, or with no caller ID, nothing is stored.
     */
    public void addExceptionEditMessage(String hint, String editContent) {
        if (TextUtils.isEmpty(mRobOrderBean.getCallerId())) {
            return;
        }
        if (TextUtils.isEmpty(editContent)) {
            if (!TextUtils.isEmpty(hint)) {
                ExceptionEndEditContentBean exceptionEndEditContentBean = new ExceptionEndEditContentBean(null, System.currentTimeMillis()
                        , mRobOrderBean.getCallerId(), hint);
                mTeImModel.addOrUpdateExceptionContent(mContext, exceptionEndEditContentBean);
            }
        } else {
            ExceptionEndEditContentBean exceptionEndEditContentBean = new ExceptionEndEditContentBean(null, System.currentTimeMillis()
                    , mRobOrderBean.getCallerId(), editContent);
            mTeImModel.addOrUpdateExceptionContent(mContext, exceptionEndEditContentBean);
        }
    }

    private void checkPaymentHasTranslateMessage(int index, IMMessage imMessage) {

    }
}
