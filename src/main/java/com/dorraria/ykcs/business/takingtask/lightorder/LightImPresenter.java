/*
 * Drives the light-order chat screen: it holds the order's flow id, loads older history through
 * LightImModel, sends text and images, and appends messages that arrive live for this order. Every
 * change goes into the list owned by LightImActivity, with time dividers added after a five-minute
 * gap. A sent message is shown at once with sendState 0; its listener then finds the same object
 * again and marks it 1 on success or -1 on failure. initData must run first, because it sets the
 * flow id and registers the incoming-message listener that unRegisterListener removes.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.brarilin.iol.constant.MessageType;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLigthOrderAcceptMessageListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.ImNotification;
import com.dorraria.ykcs.business.im.view.TeIMActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.inter.OnLightSendFileListener;
import com.dorraria.ykcs.business.takingtask.lightorder.inter.OnLightSendTextListener;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.List;
import java.util.UUID;

public class LightImPresenter extends RootPresenter<LightImActivity> {
    private Context mContext;
    private LightImModel mLightImModel;
    private String mFlowId;

    private Gson mGson = new Gson();

    /**
     * The view is attached before the model is created, so getView() works as soon as the
     * constructor returns.
     */
    public LightImPresenter(Context context, LightImActivity lightImActivity) {
        mContext = context;
        attachView(lightImActivity);
        mLightImModel = new LightImModel();
    }

    public String getFlowId() {
        return mFlowId;
    }

    /**
     * The bundle must carry "light_task_id". The id is stored before the listener is registered
     * because incoming messages are matched against it, and the loading view stays up until the
     * first history request ends.
     */
    public void initData(Bundle bundle) {
        mFlowId = bundle.getString("light_task_id");

        initRegisterListener();

        getView().showLoadingView();
        getHistoryMessageList();
    }

    /**
     * 注册监听
     */
    private void initRegisterListener() {
        IolManager.getInstance().addLigthOrderAcceptMessageListener(mOnLigthOrderAcceptMessageListener);

    }

    /**
     * 获取历史消息
     */
    public void getHistoryMessageList() {
        // 当前最早一条消息的时间
        long createTime = getView().getMessages().size() > 0 ? getView().getMessages().get(0).getCreatTime() : System.currentTimeMillis();
        // Paging works backwards: the request asks for messages older than the top row, or older
        // than now on the first load.
        mLightImModel.getLightOrderHistoryMessages(mContext, mFlowId, createTime, new Observer<List<IMMessage>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<IMMessage> imMessages) {
                if (isAttachView()) {
                    getView().hideLoadingView();
                    if (imMessages.size() > 0) {// 有更多历史消息
                        // 当前第一条消息和新一页最后一条消息间隔大于5分钟
                        if (getView().getMessages().size() > 0 && getView().getMessages().get(0).getCreatTime() - imMessages.get(imMessages.size() - 1).getCreatTime() > LightImModel.SHOW_MESSAGE_TIME_MIN_TIME) {
                            // The divider goes at the end of the new page, placed after its newest
                            // row and stamped with the current top row's time; for example, a top
                            // row at 12:00 and a page ending at 11:50 give a 12:00 divider.
                            imMessages.add(mLightImModel.addSystemMessage(ImUtil.getTimePoint(getView().getMessages().get(0).getCreatTime()), getView().getMessages().get(0).getCreatTime()));
                        }

                        getView().addImMessages(imMessages);

                        // Once history loads, stores 0 under the translator id and flow id.
                        PreferenceHelper.write(mContext, MeApplication.instance.getCurrentTranslator().getTranslatorId(), mFlowId, 0);
                    } else if (getView().getMessages().size() > 0 && getView().getMessages().get(0).getMessageType() != 0) {
                        getView().addTopImMessage(mLightImModel.addSystemMessage(ImUtil.getTimePoint(getView().getMessages().get(0).getCreatTime()), getView().getMessages().get(0).getCreatTime()));
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Any load error ends loading and refresh and shows a generic busy-network toast;
                // the list is left unchanged.
                if (isAttachView()) {
                    getView().hideLoadingView();
                    getView().closeRefresh();
                    ToastUtil.showMessage(R.string.common_net_busy);
                }
            }

            @Override
            public void onComplete() {
                // onComplete also closes the pull-to-refresh, which onNext does not do.
                if (isAttachView()) {
                    getView().hideLoadingView();
                    getView().closeRefresh();
                }
            }
        });
    }

    /**
     * 发送文本消息
     *
     * @param messageContent 消息内容
     */
    public void sendTextMessage(String messageContent) {
        long currentTime = System.currentTimeMillis();
        // The divider check runs before the message is added, so any divider comes before it in
        // the list.
        addTimeMssage(currentTime);

        String messageId = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(messageId);
        imMessage.setMessageType(1);
        imMessage.setCreatTime(currentTime);
        imMessage.setMessageContent(messageContent);
        // sendState 0 is the pending state until a listener sets 1 or -1.
        imMessage.setSendState(0);

        // The returned list index finds the message for the callbacks, which look it up again
        // since older history may be inserted above it first.
        int position = getView().addImMessage(imMessage);

        mLightImModel.sendTextMessage(mContext, mFlowId, messageContent, new MyOnLightSendTextListener(position));
    }

    /**
     * 重发消息
     *
     * @param position
     * @param message
     */
    public void resendMessage(int position, IMMessage message) {
        // Only types 1 and 2 are resent; other types are ignored. position must point at the
        // message in the view's list, because the listener constructor reads the object stored
        // there.
        switch (message.getMessageType()) {
            case 1:
                //文字消息
                mLightImModel.sendTextMessage(mContext, mFlowId, message.getMessageContent(), new MyOnLightSendTextListener(position));
                break;
            case 2:
                //图片消息
                ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(message.getMessageContent());
                mLightImModel.sendImageMessage(mContext, mFlowId, imageMessageBean.getLocalImageUrl(), new MyOnLightSendFileListener(position));
                break;
        }
    }

    /**
     * 发送图片文件
     *
     * @param filePath 图片地址
     */
    public void sendImageMessage(String filePath) {
        long currentTime = System.currentTimeMillis();
        addTimeMssage(currentTime);

        String messageId = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(messageId);
        imMessage.setMessageType(2);
        imMessage.setCreatTime(currentTime);
        // The server URL stays empty until the upload succeeds and the listener's onSuccess fills
        // it in.
        ImageMessageBean imageMessageBean = new ImageMessageBean(filePath, "");
        imMessage.setMessageContent(mGson.toJson(imageMessageBean));
        imMessage.setSendState(0);

        int position = getView().addImMessage(imMessage);

        mLightImModel.sendImageMessage(mContext, mFlowId, filePath, new MyOnLightSendFileListener(position));
    }

    /**
     * 添加时间类型消息
     *
     * @param currentTime
     */
    public void addTimeMssage(long currentTime) {
        if (getView().getMessages().size() > 0) { // 判断时间间隔
            IMMessage oldIMMessage = getView().getMessages().get(getView().getMessages().size() - 1);
            long time = System.currentTimeMillis();
            if (time - oldIMMessage.getCreatTime() >= LightImModel.SHOW_MESSAGE_TIME_MIN_TIME) {
                addSystemMessage(ImUtil.getTimePoint(time));
            }
        } else if (getView().getMessages().size() == 0) {
            addSystemMessage(ImUtil.getTimePoint(currentTime));
        }
    }

    /**
     * 添加系统消息
     *
     * @param time
     */
    public void addSystemMessage(String time) {
        getView().addImMessage(mLightImModel.addSystemMessage(time, System.currentTimeMillis()));
    }

    /**
     * 取消注册接口
     */
    public void unRegisterListener() {
        // Removes the same listener instance that initData registered, after which incoming
        // messages no longer reach this presenter.
        IolManager.getInstance().removeLigthOrderAcceptMessageListener(mOnLigthOrderAcceptMessageListener);
    }

    /**
     * Keeps the IMMessage object found at position when the listener is created and looks it up
     * again with indexOf in every callback, because older history pages can shift indexes; a
     * message no longer in the list is skipped.
     */
    private class MyOnLightSendFileListener implements OnLightSendFileListener {
        private int position;
        private IMMessage imMessage;

        public MyOnLightSendFileListener(int position) {
            this.position = position;
            this.imMessage = getView().getMessages().get(position);
        }

        @Override
        public void onSuccess(String filePath) {
            if (isAttachView() && (position = getView().getMessages().indexOf(imMessage)) >= 0) {
                // Rewrites the message JSON with the uploaded URL and marks the message sent; this
                // callback comes from sendLeaveMessage's main-thread subscriber.
                ImageMessageBean imageMessageBean = mGson.fromJson(getView().getMessages().get(position).getMessageContent(), ImageMessageBean.class);
                imageMessageBean.setServiceImageUrl(filePath);
                getView().getMessages().get(position).setMessageContent(mGson.toJson(imageMessageBean));
                getView().getMessages().get(position).setSendState(1);
                getView().notifyMessage(position);
            }
        }

        @Override
        public void onUpdateProgress(final int percent) {
            if (isAttachView()) {
                // Progress is posted to the main looper, so the list update and the notify run
                // there whatever thread the upload reports from.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttachView() && (position = getView().getMessages().indexOf(imMessage)) >= 0) {
                            getView().getMessages().get(position).setMessageSendPercent(percent);
                            getView().notifyMessage(position);
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(Exception e, String message) {
            if (isAttachView()) {
                // The view may be detached by the time run executes, so it checks again.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttachView() && (position = getView().getMessages().indexOf(imMessage)) >= 0) {
                            // Both a failed upload and a failed send request end here and mark the
                            // row -1.
                            getView().getMessages().get(position).setSendState(-1);
                            getView().notifyMessage(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the same identity lookup as the file listener but needs no handler, because text
     * results arrive through sendLeaveMessage, which already observes on the main thread.
     */
    private class MyOnLightSendTextListener implements OnLightSendTextListener {
        private int position;
        private IMMessage imMessage;

        public MyOnLightSendTextListener(int position) {
            this.position = position;
            this.imMessage = getView().getMessages().get(position);
        }

        @Override
        public void onSuccess(String message) {
            if (isAttachView() && (position = getView().getMessages().indexOf(imMessage)) >= 0) {
                getView().getMessages().get(position).setSendState(1);
                getView().notifyMessage(position);
            }
        }

        @Override
        public void onFail(Exception e, String message) {
            if (isAttachView() && (position = getView().getMessages().indexOf(imMessage)) >= 0) {
                getView().getMessages().get(position).setSendState(-1);
                getView().notifyMessage(position);
            }
        }
    }

    /**
     * Created together with the presenter, so it exists before any send callback can use it, even
     * though it is declared after the listener classes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * 接受消息监听
     */
    private OnLigthOrderAcceptMessageListener mOnLigthOrderAcceptMessageListener = new OnLigthOrderAcceptMessageListener() {
        @Override
        public void onAcceptMessage(String fromAddress, String toAddress, LightOrderMessageBean lightOrderMessageBean) {

            // Messages are ignored when the view's use mode is 1 or when they target another flow
            // id. Live types are named "text" and "pic", unlike the "2" and "1" codes used in
            // history.
            if (getView().getUseMode() != 1
                    && mFlowId.equals(toAddress)) {
                String type = lightOrderMessageBean.getType();
                if ("text".equalsIgnoreCase(type)) {
                    // The divider check uses the device clock when rows exist, and the message's
                    // own time only when the list is empty.
                    addTimeMssage(lightOrderMessageBean.getCreateTime());
                    String messageContent = lightOrderMessageBean.getContent();
                    IMMessage messageBase = new IMMessage();
                    messageBase.setMessageID(lightOrderMessageBean.getMsgId());
                    // Live text rows get the incoming type 4 and no send state.
                    messageBase.setMessageType(4);
                    messageBase.setCreatTime(lightOrderMessageBean.getCreateTime());
                    messageBase.setMessageContent(messageContent);

                    if (getView().getMessages().size() == 0) {
                        addSystemMessage(ImUtil.getTimePoint(lightOrderMessageBean.getCreateTime()));
                    }
                    getView().addImMessage(messageBase);
                    // 应用在后台时在通知栏提醒
                    if (SystemUtil.isBackground(mContext)) {
                        // The notification shows the message text; image notifications further
                        // down pass an empty string instead.
                        ImNotification.creatMessageNotification(mContext, TeIMActivity.class, messageContent, MessageType.Text);
                    }
                } else if ("pic".equalsIgnoreCase(type)) {
                    addTimeMssage(lightOrderMessageBean.getCreateTime());
                    String originUrl = lightOrderMessageBean.getContent();
                    // Uses the same compressed-path rule as the history conversion: the file name
                    // after the last slash, with ".png" added when the name has no format.
                    String fileName = originUrl.substring(originUrl.lastIndexOf("/") + 1, originUrl.length());
                    String compressUrl;
                    String fileFormat = FileUtil.getFileFormat(fileName);
                    if (TextUtils.isEmpty(fileFormat)) {
                        compressUrl = RootConfig.COMPRESS_PHOTO_PATH + fileName + ".png";
                    } else {
                        compressUrl = RootConfig.COMPRESS_PHOTO_PATH + fileName;
                    }

                    IMMessage imMessage = new IMMessage();
                    imMessage.setMessageID(lightOrderMessageBean.getMsgId());
                    imMessage.setMsgDirict(2);
                    // Incoming images use type 5 with percent 0, matching incoming image rows
                    // built from history.
                    imMessage.setMessageType(5);
                    imMessage.setCreatTime(lightOrderMessageBean.getCreateTime());

                    ImageMessageBean imageMessageBean = new ImageMessageBean(compressUrl, originUrl);
                    imMessage.setMessageContent(mGson.toJson(imageMessageBean));

                    imMessage.setMessageSendPercent(0);

                    if (getView().getMessages().size() == 0) {
                        addSystemMessage(ImUtil.getTimePoint(lightOrderMessageBean.getCreateTime()));
                    }

                    getView().addImMessage(imMessage);
                    if (SystemUtil.isBackground(mContext)) {
                        ImNotification.creatMessageNotification(mContext, TeIMActivity.class, "", MessageType.Image);
                    }
                }
            }
        }
    };


}
