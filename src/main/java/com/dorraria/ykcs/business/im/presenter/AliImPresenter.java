/*
 * Runs the chat screen for one translation order. It reads the order from a Bundle and fills the
 * chat with the client's request and any replies already made. It uploads the translator's text,
 * image and voice replies through AliManager and times the work with two Handler delays. The
 * constructor attaches the view, and initData must run before initView and every other call, since
 * they all read mRobOrderBean and the two user ids. Network callbacks check isAttachView, change
 * the message, then post UI work to mHandler. Each message is found again by its position in the
 * view's list, which addImMessage returns.
 */
package com.dorraria.ykcs.business.im.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.utils.BitmapUtil;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.bean.AliContentBean;
import com.brarilin.iol.bean.BaseHttpResultBean;
import com.brarilin.iol.bean.ReplyBean;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.bean.RobOrderResultBean;
import com.brarilin.iol.core.AliManager;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.brarilin.iol.inter.OnAliOrderReplyListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.MachineTranslator;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.bean.VoiceMessageBean;
import com.dorraria.ykcs.business.im.constant.AliReplyType;
import com.dorraria.ykcs.business.im.modle.AliImModel;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.AliIMActivity;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.inter.MachineTranslateListener;

import java.util.ArrayList;
import java.util.UUID;

public class AliImPresenter extends RootPresenter<AliIMActivity> {

    /**
     * Context used for resource strings, language names and the manager and translator calls.
     */
    private Context mContext;
    /**
     * The order this screen works on, read in initData; almost every method dereferences it.
     */
    private RobOrderBean mRobOrderBean;
    /**
     * How the translator must answer; stays null if the order's result type is not text, pic or
     * voice.
     */
    private AliReplyType mAliReplyType;
    /**
     * Becomes true only inside the success callback of acceptOrder.
     */
    private boolean mHasAcceptOrder;
    private AliManager mAliManager;
    private Gson mGson = new Gson();
    /**
     * Translator id; with mSendToUserId it builds each chat id and the from/to fields of every
     * message.
     */
    private String mUserId;
    private String mSendToUserId;
    /**
     * Created with the presenter, so its posts and delays run on the looper of the thread that
     * built the presenter.
     */
    private Handler mHandler = new Handler();
    /**
     * Replies the service has accepted, plus those restored from an order already in the Start
     * state.
     */
    private ArrayList<ReplyBean> mReplyBeanArrayList = new ArrayList<>();
    private AliImModel mAliImModel;

    /**
     * Longest time an order may take, in seconds (3600 s, one hour).
     */
    private static final int MAX_ORDER_TIME = 3600;
    /**
     * Default estimate the translator gives for the work, in seconds (300 s, five minutes).
     */
    private static final int DEFAULT_ORDER_TIME = 300;
    /**
     * Seconds until the max-time dialog appears; it is lowered by the time already spent when an
     * order is restored.
     */
    private int mCompleteTime;
    /**
     * Estimated work time in seconds; acceptOrder sends it to the server, and addAliTpisMessage
     * shows it in minutes.
     */
    private int mTipsTime;

    /**
     * attachView must run first, because everything later reaches the screen through getView.
     */
    public AliImPresenter(Context context, AliIMActivity aliIMActivity) {
        mContext = context;
        attachView(aliIMActivity);
        mAliImModel = new AliImModel();
    }

    public boolean isHasAcceptOrder() {
        return mHasAcceptOrder;
    }

    public AliReplyType getAliReplyType() {
        return mAliReplyType;
    }

    public void setCompleteTime(int completeTime) {
        mCompleteTime = completeTime;
    }

    public void setTipsTime(int tipsTime) {
        mTipsTime = tipsTime;
    }

    public int getTipsTime() {
        return mTipsTime;
    }

    public ArrayList<ReplyBean> getReplyBeanArrayList() {
        return mReplyBeanArrayList;
    }

    public RobOrderBean getRobOrderBean() {
        return mRobOrderBean;
    }

    /**
     * The Bundle must hold the order under "rob_order_data"; the last line dereferences it to find
     * the client id.
     */
    public void initData(Bundle bundle) {
        mRobOrderBean = (RobOrderBean) bundle.getSerializable("rob_order_data");
        mAliManager = AliManager.getInstance();
        mUserId = AppHelper.getApp(mContext).getCurrentTranslator().getTranslatorId();
        mSendToUserId = mRobOrderBean.getClientUserId();
    }

    /**
     * Order matters: the reply type is set first, then the client's request, and dealOrderStatus
     * runs last so that restored replies appear below the request.
     */
    public void initView() {
        dealOrderData();
        dealNeedTranslate();
        dealOrderStatus();
    }

    /**
     * Matches the result type without regard to case; any other value leaves mAliReplyType
     * unchanged, and that value still goes to changeReplyType.
     */
    private void dealOrderData() {
        //回复方式
        String resultType = mRobOrderBean.getResultType();
        if ("text".equalsIgnoreCase(resultType)) {
            mAliReplyType = AliReplyType.Text;
        } else if ("pic".equalsIgnoreCase(resultType)) {
            mAliReplyType = AliReplyType.Picture;
        } else if ("voice".equalsIgnoreCase(resultType)) {
            mAliReplyType = AliReplyType.Voice;
        }
        getView().changeReplyType(mAliReplyType);
    }

    /**
     * Only "Received" and "Start" do anything; any other status sets up neither timers nor
     * messages.
     */
    private void dealOrderStatus() {
        String status = mRobOrderBean.getStatus();
        if ("Received".equals(status)) {//接单未开始翻译
            /*
            设置接单的成员变量
             */
            getView().showAcceptOrderUI(true, 0l);
            // A fresh order gets the full hour and the default estimate, but no countdown starts
            // here; acceptOrder starts both after the server confirms.
            mCompleteTime = MAX_ORDER_TIME;
            mTipsTime = DEFAULT_ORDER_TIME;
        } else if ("Start".equals(status)) {//已经接单且已经开始翻译
            /*
            计算剩余时间
             */
            long alreadyTranslateTime = mRobOrderBean.getCurrentTime() - mRobOrderBean.getAcceptTime();

            // Converts the elapsed time to seconds and subtracts it from the hour. For example,
            // 600000 ms elapsed is 600 s, which leaves 3600 - 600 = 3000 s.
            mCompleteTime = (int) (MAX_ORDER_TIME - (alreadyTranslateTime / 1000));

            // Passes the elapsed milliseconds so the view can show the time already spent.
            getView().showAcceptOrderUI(false, alreadyTranslateTime);

            addSystemMessage(mRobOrderBean.getOrderSource());

            //重新赋值
            ArrayList<ReplyBean> replyList = mRobOrderBean.getReplyList();
            // Restored replies go into the list and onto the screen with isSendToService false, so
            // none is uploaded again. The commit button shows because replies exist.
            if (replyList != null && replyList.size() > 0) {
                mReplyBeanArrayList.addAll(replyList);
                getView().showCommit();
                for (ReplyBean bean : replyList) {
                    if ("text".equals(bean.getContentType())) {//文本消息
                        sendTextMessage(bean.getContent(), false);
                    } else if ("pic".equals(bean.getContentType())) {//图片消息
                        // The picture is downloaded under the compressed-photo folder, but the
                        // chat message gets the remote address as both its local and its server
                        // path.
                        String fileName = FileUtil.getFileName(bean.getContent());
                        ImUtil.downFile(bean.getContent(),RootConfig.COMPRESS_PHOTO_PATH + fileName);
                        sendImageMessage(bean.getContent(), bean.getContent());
                    } else if ("voice".equals(bean.getContentType())) {//语音消息
                        //语音消息需要先下载
                        String fileName = FileUtil.getFileName(bean.getContent());
                        ImUtil.downFile(bean.getContent(),RootConfig.VOICE_PATH + fileName);
                        sendVocieMessage(RootConfig.VOICE_PATH + fileName, bean.getContent(), bean.getVoiceTime());
                    }
                }
            }
            // Only the max-time countdown resumes for a restored order; the tips countdown is not
            // restarted here.
            startMaxCountDown();
        }
    }

    //开始计算最长完成时间
    public void startMaxCountDown() {
        // Delay is seconds times 1000. For example, 3000 s posts after 3,000,000 ms.
        mHandler.postDelayed(mOrderMaxTimeRunnable, mCompleteTime * 1000);
    }

    //开始显示重新设置耗时的界面
    public void startTipsCountDown() {
        // Fires the dialog that lets the translator set a new estimate once mTipsTime seconds have
        // passed.
        mHandler.postDelayed(mOrderTipsTimeRunnable, mTipsTime * 1000);
    }

    /**
     * Removes both pending runnables so that neither dialog fires after this call.
     */
    public void stopCountDown() {
        mHandler.removeCallbacks(mOrderMaxTimeRunnable);
        mHandler.removeCallbacks(mOrderTipsTimeRunnable);
    }

    private Runnable mOrderMaxTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog shows only if the view is still attached when the delay ends.
            if (isAttachView()) {
                getView().showMaxTimeoutDialog();
            }
        }
    };

    private Runnable mOrderTipsTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAttachView()) {
                getView().showSetTimeTipsDialog();
            }
        }
    };

    public void addAliTpisMessage() {
        // Message type 15, sent from the client to the translator, that states the estimated time.
        IMMessage message = new IMMessage();
        message.setMessageID(UUID.randomUUID().toString());
        message.setMessageType(15);
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mSendToUserId);
        message.setToId(mUserId);
        // Whole minutes by integer division. For example, 300 s gives "5" and 90 s gives "1".
        message.setMessageContent(String.format(mContext.getString(R.string.ali_im_translate_need_time), (mTipsTime / 60) + ""));
        getView().addImMessage(message);
    }

    /**
     * Type 0 message from the translator to the client, used to show the order source.
     */
    public void addSystemMessage(String content) {
        IMMessage message = new IMMessage();
        message.setMessageID(UUID.randomUUID().toString());
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mUserId);
        message.setToId(mSendToUserId);
        message.setMessageType(0);
        message.setMessageContent(content);
        getView().addImMessage(message);
    }

    /**
     * Adds up to three incoming messages from the client: the description, the main content and
     * the language pair. Each is added only when its data is present.
     */
    private void dealNeedTranslate() {
        //描述
        if (!TextUtils.isEmpty(mRobOrderBean.getDesc())) {
            IMMessage message = new IMMessage();
            message.setMessageID(UUID.randomUUID().toString());
            message.setMessageType(4);
            message.setCreatTime(System.currentTimeMillis());
            message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
            message.setFromId(mSendToUserId);
            message.setToId(mUserId);
            message.setMessageContent(mRobOrderBean.getDesc());
            getView().addImMessage(message);
        }
        //主内容
        if (mRobOrderBean.getContent() != null && !TextUtils.isEmpty(mRobOrderBean.getContent().getContent())) {
            String contentType = mRobOrderBean.getContentType();
            // Voice content becomes a type 6 message with direction 2. Its JSON pairs the local
            // voice-folder path with the remote address and the duration.
            if ("voice".equals(contentType)) {
                AliContentBean content = mRobOrderBean.getContent();
                String content1 = content.getContent();
                String fileName = FileUtil.getFileName(content1);

                IMMessage message = new IMMessage();
                message.setMessageID(UUID.randomUUID().toString());
                message.setMsgDirict(2);
                message.setMessageType(6);
                message.setCreatTime(System.currentTimeMillis());
                message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                message.setFromId(mSendToUserId);
                message.setToId(mUserId);
                VoiceMessageBean bean = new VoiceMessageBean(RootConfig.VOICE_PATH + fileName,
                        content1, content.getVoiceTime());
                // Fetches the remote voice file into the local path the message already names.
                ImUtil.downFile(content1,RootConfig.VOICE_PATH + fileName);
                message.setMessageContent(mGson.toJson(bean));
                message.setMessageSendPercent(0);
                getView().addImMessage(message);
            } else if ("pic".equals(contentType)) {
                String content = mRobOrderBean.getContent().getContent();
                String fileName = FileUtil.getFileName(content);

                IMMessage message = new IMMessage();
                message.setMessageID(UUID.randomUUID().toString());
                message.setMsgDirict(2);
                message.setMessageType(5);
                message.setCreatTime(System.currentTimeMillis());
                message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                message.setFromId(mSendToUserId);
                message.setToId(mUserId);
                ImageMessageBean bean = new ImageMessageBean(RootConfig.COMPRESS_PHOTO_PATH + fileName, content);
                message.setMessageContent(mGson.toJson(bean));
                message.setMessageSendPercent(0);
                getView().addImMessage(message);
            } else {
                AliContentBean content = mRobOrderBean.getContent();
                IMMessage message = new IMMessage();
                message.setMessageID(UUID.randomUUID().toString());
                message.setMessageType(4);
                message.setCreatTime(System.currentTimeMillis());
                message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
                message.setFromId(mSendToUserId);
                message.setToId(mUserId);
                message.setMessageContent(content.getContent());
                getView().addImMessage(message);
            }

        }
        //翻译方向
        if (!TextUtils.isEmpty(mRobOrderBean.getSourceLanguageId()) && !TextUtils.isEmpty(mRobOrderBean.getTargetLanguageId())) {

            IMMessage message = new IMMessage();
            message.setMessageID(UUID.randomUUID().toString());
            message.setMessageType(4);
            message.setCreatTime(System.currentTimeMillis());
            message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
            message.setFromId(mSendToUserId);
            message.setToId(mUserId);
            message.setMessageContent(AppHelper.getLanguageName(mContext, mRobOrderBean.getSourceLanguageId()) + "<-->" +
                    AppHelper.getLanguageName(mContext, mRobOrderBean.getTargetLanguageId()));
            getView().addImMessage(message);
        }
    }

    /**
     * With isSendToService, state 0 marks the message as pending and then starts the upload.
     * Without it, state 1 marks it as already sent and only shows it.
     */
    public void sendTextMessage(String content, boolean isSendToService) {
        String messageId = UUID.randomUUID().toString();
        final IMMessage message = new IMMessage();
        message.setMessageID(messageId);
        message.setMessageType(1);
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mUserId);
        message.setToId(mSendToUserId);
        message.setMessageContent(content);
        if (isSendToService) {
            message.setSendState(0);
        } else {
            message.setSendState(1);
        }
        // The returned position is how the upload finds this message again.
        final int position = getView().addImMessage(message);

        if (isSendToService) {
            serviceSendTextMessage(position);
        }

    }

    /**
     * Reads the message back from the view's list by position, so that resendMessage can reuse the
     * same path. Html.fromHtml strips any markup before the text is sent.
     */
    public void serviceSendTextMessage(final int position){
        final IMMessage imMessage = getView().getMessages().get(position);
        mAliManager.addTextOrderReply(mContext, mRobOrderBean.getOrderId(), "text",
                Html.fromHtml(imMessage.getMessageContent()).toString(), new OnAliOrderReplyListener() {
                    @Override
                    public void onSuccess(ReplyBean reply) {
                        if (isAttachView()) {
                            // On success the reply is recorded and the state set to 1 at once. The
                            // UI refresh is posted to mHandler because this callback is handled
                            // separately from the UI work.
                            mReplyBeanArrayList.add(reply);
                            imMessage.setSendState(1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showCommit();
                                    getView().notifyMessage(position);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isAttachView()) {
                            // State -1 marks a failed send; resendMessage can later retry it
                            // through the same position.
                            imMessage.setSendState(-1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().notifyMessage(position);
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int percent) {

                    }
                });
    }

    /**
     * Builds a type 2 message whose JSON holds the local file path and an empty server address
     * until the upload fills it in.
     */
    public void sendImageMessage(String path, boolean isSendToService) {
        String messageId = UUID.randomUUID().toString();
        final IMMessage message = new IMMessage();
        message.setMessageID(messageId);
        message.setMessageType(2);
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mUserId);
        message.setToId(mSendToUserId);
        ImageMessageBean bean = new ImageMessageBean(path, "");
        message.setMessageContent(mGson.toJson(bean));

        if (isSendToService) {
            message.setSendState(0);
        } else {
            message.setSendState(1);
        }

        final int position = getView().addImMessage(message);

        if (isSendToService) {
            serviceSendImageMessage(position);
        }
    }

    /**
     * Uploads the file at the message's local path as a "pic" reply.
     */
    public void serviceSendImageMessage(final int position){
        final IMMessage imMessage = getView().getMessages().get(position);
        final ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(imMessage.getMessageContent());
        mAliManager.addFileOrderReply(mContext, mRobOrderBean.getOrderId(), "pic",
                imageMessageBean.getLocalImageUrl(), "", new OnAliOrderReplyListener() {
                    @Override
                    public void onSuccess(ReplyBean reply) {
                        if (isAttachView()) {
                            mReplyBeanArrayList.add(reply);
                            // Stores the server address from the reply in the bean and rewrites
                            // the message JSON. imageTranslate reads that address later.
                            imageMessageBean.setServiceImageUrl(reply.getContent());
                            imMessage.setMessageContent(mGson.toJson(imageMessageBean));
                            imMessage.setSendState(1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showCommit();
                                    getView().notifyMessage(position);
                                }
                            });

                        }
                    }

                    @Override
                    public void onProgress(int percent) {
                        if (isAttachView()) {
                            // Each progress percent is stored on the message, and a redraw of its
                            // row is posted.
                            imMessage.setMessageSendPercent(percent);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().notifyMessage(position);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isAttachView()) {
                            imMessage.setSendState(-1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().notifyMessage(position);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Display-only image message (state 1, no upload), used for restored replies where both paths
     * are the remote address.
     */
    public void sendImageMessage(String originPath, String compressPath) {
        String messageId = UUID.randomUUID().toString();
        IMMessage message = new IMMessage();
        message.setMessageID(messageId);
        message.setMessageType(2);
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mUserId);
        message.setToId(mSendToUserId);
        ImageMessageBean bean = new ImageMessageBean(originPath, compressPath);
        message.setMessageContent(mGson.toJson(bean));

        message.setSendState(1);
        getView().addImMessage(message);
    }

    /**
     * Builds a type 3 message whose JSON holds the local recording, an empty server address and
     * the duration.
     */
    public void sendVocieMessage(String vocieUrl, int voiceTime, boolean isSendToService) {
        String messageId = UUID.randomUUID().toString();
        final IMMessage message = new IMMessage();
        message.setMessageID(messageId);
        message.setMessageType(3);
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mUserId);
        message.setToId(mSendToUserId);
        VoiceMessageBean bean = new VoiceMessageBean(vocieUrl, "", voiceTime);
        message.setMessageContent(mGson.toJson(bean));

        if (isSendToService) {
            message.setSendState(0);
        } else {
            message.setSendState(1);
        }
        final int position = getView().addImMessage(message);

        if (isSendToService) {
            serviceSendVoiceMessage(position);
        }

    }

    /**
     * Uploads the local recording as a "voice" reply and sends the duration as a string. On
     * success the server address is written back into the message JSON.
     */
    public void serviceSendVoiceMessage(final int position) {
        final IMMessage imMessage = getView().getMessages().get(position);
        final VoiceMessageBean voiceMessageBean = ImUtil.changeToVoiceMessageBean(imMessage.getMessageContent());
        mAliManager.addFileOrderReply(mContext, mRobOrderBean.getOrderId(), "voice",
                voiceMessageBean.getLocalvoiceUrl(), voiceMessageBean.getVoiceTime() + "", new OnAliOrderReplyListener() {
                    @Override
                    public void onSuccess(ReplyBean reply) {
                        if (isAttachView()) {
                            mReplyBeanArrayList.add(reply);
                            voiceMessageBean.setServicevoiceUrl(reply.getContent());
                            imMessage.setMessageContent(mGson.toJson(voiceMessageBean));
                            imMessage.setSendState(1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showCommit();
                                    getView().notifyMessage(position);
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int percent) {

                    }

                    @Override
                    public void onFail(String msg) {
                        if (isAttachView()) {
                            imMessage.setSendState(-1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().notifyMessage(position);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Display-only voice message (state 1, no upload), used for restored replies that already have
     * a server address.
     */
    public void sendVocieMessage(String vocieUrl, String serviceUrl, int voiceTime) {
        String messageId = UUID.randomUUID().toString();
        IMMessage message = new IMMessage();
        message.setMessageID(messageId);
        message.setMessageType(3);
        message.setCreatTime(System.currentTimeMillis());
        message.setChatId(ImUtil.createChatId(mUserId, mSendToUserId));
        message.setFromId(mUserId);
        message.setToId(mSendToUserId);
        VoiceMessageBean bean = new VoiceMessageBean(vocieUrl, serviceUrl, voiceTime);
        message.setMessageContent(mGson.toJson(bean));

        message.setSendState(1);
        getView().addImMessage(message);
    }

    /**
     * Sends the order id and the current mTipsTime as a string to the model. A loading view covers
     * the screen until either callback hides it.
     */
    public void acceptOrder() {
        getView().showLoadingView();
        mAliImModel.acceptOrder(mContext, mRobOrderBean.getOrderId(), mTipsTime + "", "", "1",
                new HttpClientListener() {
                    @Override
                    public void onSuccess(BaseHttpResultBean bean) {
                        if (isAttachView()) {
                            // On success the flag is set. Then, on the handler, the order source
                            // and the time estimate go into the chat, the accepted UI shows with
                            // zero time spent, and both countdowns start.
                            mHasAcceptOrder = true;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoadingView();
                                    addSystemMessage(mRobOrderBean.getOrderSource());
                                    addAliTpisMessage();
                                    getView().showAcceptOrderUI(false, 0l);
                                    startTipsCountDown();
                                    startMaxCountDown();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(Exception e, String errorCode, String errorContent) {
                        if (isAttachView()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoadingView();
                                    // On failure only a busy-network toast appears; nothing
                                    // changes, so the call can be tried again.
                                    ToastUtil.showMessage(R.string.common_net_busy);
                                }
                            });
                        }
                    }
                });

    }

    public void commit() {
        // Submits the whole order. On success the manager starts taking orders again, a success
        // toast shows and the screen closes.
        mAliManager.commit(mContext, mRobOrderBean.getOrderId(), new HttpClientListener<RobOrderResultBean>() {
            @Override
            public void onSuccess(RobOrderResultBean bean) {
                if (isAttachView()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IolManager.getInstance().startAcceptTakingOrder();
                            ToastUtil.showMessage(mContext.getString(R.string.ali_commit_success));
                            getView().onFinish();
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e, final String status, final String message) {
                if (isAttachView()) {
                    // A failure with status "200" posts a dialog carrying the server's message.
                    // Any other status shows a busy-network toast.
                    if ("200".equals(status)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCommitFailDialog(message);
                            }
                        });
                    } else {
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }
                }
            }
        });
    }

    /**
     * Copies the image into the system photo folder under its own file name. On success a media
     * scan of the new file is posted so it can be found in the gallery.
     */
    public void saveImageToAblum(final String url) {
        final String tarPath = RootConfig.SYSTEM_PHOTO_PATH + FileUtil.getFileName(url);
        if (BitmapUtil.movePictureToAlbum(url, tarPath)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showMessage(R.string.save_image_success);
                    SystemUtil.scanPhoto(mContext, tarPath);
                }
            });
        } else {
            ToastUtil.showMessage(R.string.save_image_fail);
        }
    }

    /**
     * Strips markup from the message text and sends it to the machine translator with the given
     * language pair.
     */
    public void textTranslate(final int position, String pairs) {
        final IMMessage imMessage = getView().getMessages().get(position);
        //纯文本消息（如描述或者需要翻译等）
        String content = Html.fromHtml(imMessage.getMessageContent()).toString();
        MachineTranslator.translateText(mContext, pairs, content, new MachineTranslateListener() {
            @Override
            public void onSuccess(String translateContent) {
                if (isAttachView()) {
                    // The result goes onto the message and the message is flagged as translated,
                    // then the row is redrawn. On failure only a toast shows and the message stays
                    // as it was.
                    imMessage.setTranslatorContent(translateContent);
                    imMessage.setHasTranslate(true);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().notifyMessage(position);
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e, String msg) {
                if (isAttachView()) {
                    ToastUtil.showMessage(R.string.translate_fail);
                }
            }
        });
    }

    /**
     * Parses the message JSON and translates the image at its server address, so the address set
     * by upload, restore or the incoming order is what is used. The result appears through
     * setPictureTranslatorContent.
     */
    public void imageTranslate(final int position, String pairs) {
        final IMMessage imMessage = getView().getMessages().get(position);
        ImageMessageBean imageMessageBean = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
        MachineTranslator.translateImage(mContext, pairs, imageMessageBean.getServiceImageUrl(), new MachineTranslateListener() {
            @Override
            public void onSuccess(String translateContent) {
                if (isAttachView()) {
                    imMessage.setTranslatorContent(translateContent);
                    imMessage.setHasTranslate(true);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().setPictureTranslatorContent(position);
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e, String msg) {
                if (isAttachView()) {
                    ToastUtil.showMessage(R.string.translate_fail);
                }
            }
        });

    }

    /**
     * Chooses the upload by message type: 1 text, 2 image, 3 voice. Any other type is ignored. The
     * message itself is used only for its type, and the upload reads it again by position.
     */
    public void resendMessage(int position,IMMessage imMessage) {
        switch (imMessage.getMessageType()) {
            case 1:
                serviceSendTextMessage(position);
                break;
            case 2:
                serviceSendImageMessage(position);
                break;
            case 3:
                serviceSendVoiceMessage(position);
                break;
            default:
                break;
        }
    }

}
