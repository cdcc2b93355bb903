/*
 * Drives a one-to-one private letter screen: it pages history from the server, turns each entry
 * into IMMessage rows for the view, and sends text and image letters. Fetched entries are
 * converted on a background thread and mixed with type-0 time rows wherever two rows are more than
 * five minutes apart. A send first adds a row in state 0, then a listener finds that row again and
 * sets it to 1 with the server id, or to -1 so resendMessage can retry it. initData must run
 * first, since it sets the userId every request uses.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.utils.UpdateFileUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterConversationBean;
import com.dorraria.ykcs.business.mine.privateLetter.bean.SendMsgBean;
import com.dorraria.ykcs.business.takingtask.lightorder.inter.OnLightSendFileListener;
import com.dorraria.ykcs.business.takingtask.lightorder.inter.OnLightSendTextListener;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PriLetterConversationPresenter extends RootPresenter<PriLetterConversationActivity> {
    private Context mContext;
    private Gson mGson = new Gson();
    /**
     * Joins the uploaded image URL and the server message id into one success string, which
     * MyOnLightSendFileListener splits on, so both sides must use this same constant.
     */
    private static final String SPE = "#分割线#";
    /**
     * Bound to the main looper so upload progress and failure callbacks can be moved onto the UI
     * thread before they touch the message list.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PriLetterConversationPresenter(Context context, PriLetterConversationActivity view) {
        this.mContext = context;
        attachView(view);
    }

    //控制时间消息时间显示最小间隔
    public static final int SHOW_MESSAGE_TIME_MIN_TIME = 1000 * 60 * 5;

    /**
     * Peer id sent with every history, send and resend request; set by initData.
     */
    public String userId;

    public String userHeader;

    /**
     * Paging cursor: after each non-empty page it becomes that page's first entry time and is sent
     * with the next request; it starts at 0.
     */
    private long pageTime;

    /**
     * Becomes true once a page returns fewer than 10 entries.
     */
    public boolean isLoadAll = false;

    /**
     * Expects the bundle to carry "user_id" and "user_header"; a null bundle throws here. It
     * resets isLoadAll but keeps pageTime before requesting a page.
     */
    public void initData(Bundle savedInstanceState) {
        userId = savedInstanceState.getString("user_id");
        PriLetterUtils.init(userId);

        userHeader = savedInstanceState.getString("user_header");

        getView().showLoadingView();
        isLoadAll = false;
        getHistoryMessageList();
    }

    /**
     * desc   :获取指定页数的历史记录
     */

    public void getHistoryMessageList() {
        // Requests 10 entries for userId from the pageTime cursor; the mapping to IMMessage rows
        // runs on the io scheduler and results arrive on the main thread.
        RetrofitUtils.getInstance().getMeServceRetrofit().getPriLetterConversations(10, pageTime, userId).subscribeOn(Schedulers.io())
                .map(new Function<BaseResponse<PageDataBean<PriLetterConversationBean>>, List<IMMessage>>() {
                    @Override
                    public List<IMMessage> apply(BaseResponse<PageDataBean<PriLetterConversationBean>> response) throws Exception {
                        List<IMMessage> immMessages = new ArrayList<>();
                        List<PriLetterConversationBean> beans = response.data.list;
                        if (beans != null && beans.size() > 0) {
                            // The first entry's page time becomes the cursor for the next, older
                            // page.
                            pageTime = beans.get(0).getPageTime();
                            // A short page means nothing older is left, so a time row with the
                            // first entry's time opens the batch.
                            if (beans.size() < 10) {
                                isLoadAll = true;
                                immMessages.add(addSystemMessage(ImUtil.getTimePoint(beans.get(0).getCreateTime()), beans.get(0).getCreateTime()));
                            }
                            for (PriLetterConversationBean bean : beans) {
                                if (immMessages.size() > 0) {
                                    IMMessage lastMessage = immMessages.get(immMessages.size() - 1);
                                    // A time row goes before a bean only when the bean is more
                                    // than 300000 ms after the previous row, marker or message.
                                    // Example: previous row at 10:00:00 and bean at 10:06:00 give
                                    // 360000 ms, so a marker is added; a bean at 10:05:00 gives
                                    // exactly 300000 and gets none.
                                    if (bean.getCreateTime() - lastMessage.getCreatTime() > SHOW_MESSAGE_TIME_MIN_TIME) {
                                        immMessages.add(addSystemMessage(ImUtil.getTimePoint(bean.getCreateTime()), bean.getCreateTime()));
                                        // Unsupported message types convert to null and are
                                        // skipped.
                                        if (leaveMessageToIMMessage(bean) != null) {
                                            immMessages.add(leaveMessageToIMMessage(bean));
                                        }
                                    } else {
                                        if (leaveMessageToIMMessage(bean) != null) {
                                            immMessages.add(leaveMessageToIMMessage(bean));
                                        }
                                    }
                                } else {
                                    // On a full page the first row gets no leading time row.
                                    if (leaveMessageToIMMessage(bean) != null) {
                                        immMessages.add(leaveMessageToIMMessage(bean));
                                    }
                                }

                            }
                        }
                        return immMessages;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IMMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<IMMessage> messages) {
                        // Results are dropped if the view detached while the request ran.
                        if (isAttachView()) {
                            //不管成功还是失败加载数据都隐藏弹框
                            getView().hideLoadingView();
                            if (messages.size() > 0) {
                                // If the view's current first row is more than five minutes after
                                // the last fetched row, a time row stamped with that first row's
                                // time is appended to the fetched batch.
                                if (getView().getMessages().size() > 0 && getView().getMessages().get(0).getCreatTime() - messages.get(messages.size() - 1).getCreatTime() > SHOW_MESSAGE_TIME_MIN_TIME) {
                                    messages.add(addSystemMessage(ImUtil.getTimePoint(getView().getMessages().get(0).getCreatTime()), getView().getMessages().get(0).getCreatTime()));
                                }
                                getView().addImMessages(messages);
                            } else {
                                // Empty page: if the view's first row is not already a time row
                                // (type 0), one with that row's time is added at the top.
                                if (getView().getMessages().size() > 0 && getView().getMessages().get(0).getMessageType() != 0) {
                                    getView().addTopImMessage(addSystemMessage(ImUtil.getTimePoint(getView().getMessages().get(0).getCreatTime()), getView().getMessages().get(0).getCreatTime()));
                                } else {
                                    int scollPosition;
                                    // Otherwise a non-zero result from resumeSendFailedMsg is used
                                    // as a position: the adapter is refreshed and the list scrolls
                                    // there, unless a smooth scroll is running or it cannot scroll
                                    // vertically.
                                    if ((scollPosition = getView().resumeSendFailedMsg()) != 0) {
                                        getView().mImMessageImAdapter.notifyDataSetChanged();
                                        if (!getView().mImVrvImContent.linearLayoutManager.isSmoothScrolling() && getView().mImVrvImContent.linearLayoutManager.canScrollVertically()) {
                                            getView().mImVrvImContent.linearLayoutManager.scrollToPosition(scollPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure hides the loader, ends the refresh and shows a network-busy
                        // toast.
                        if (isAttachView()) {
                            getView().hideLoadingView();
                            getView().closeRefresh();
                            ToastUtil.showMessage(R.string.common_net_busy);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only onComplete and onError close the refresh indicator; onNext just
                        // hides the loader.
                        if (isAttachView()) {
                            getView().hideLoadingView();
                            getView().closeRefresh();
                        }
                    }
                });
    }


    /**
     * Holds the text message found at the given list index and looks up its current index when
     * the result arrives.
     */
    private class MyOnLightSendTextListener implements OnLightSendTextListener {
        /**
         * Index at creation time; each callback looks it up again from message because the list
         * can change while the send is in flight.
         */
        private int postion;
        private IMMessage message;

        public MyOnLightSendTextListener(int postion) {
            this.postion = postion;
            // The row object, not the index, identifies the message, so the constructor must run
            // right after the row is added at that position.
            this.message = getView().getMessages().get(postion);
        }

        @Override
        public void onSuccess(String result) {
            // Success marks the row sent (1) and replaces its local id with the server id; if the
            // row is no longer in the list, nothing changes.
            if (isAttachView() && (postion = getView().getMessages().indexOf(message)) >= 0) {
                getView().getMessages().get(postion).setSendState(1);
                getView().getMessages().get(postion).setMessageID(result);
                getView().notifyMessage(postion);
            }
        }

        @Override
        public void onFail(Exception e, String desc) {
            // Failure sets -1, the only state resendMessage acts on.
            if (isAttachView() && (postion = getView().getMessages().indexOf(message)) >= 0) {
                getView().getMessages().get(postion).setSendState(-1);
                getView().notifyMessage(postion);
            }
        }
    }

    private class MyOnLightSendFileListener implements OnLightSendFileListener {
        private int poistion;
        private IMMessage message;

        public MyOnLightSendFileListener(int poistion) {
            this.poistion = poistion;
            this.message = getView().getMessages().get(poistion);
        }

        /**
         * No handler post is needed here: this is reached only from sendLeaveMessage's subscriber,
         * which observes on the main thread.
         */
        @Override
        public void onSuccess(String result) {
            if (isAttachView() && (poistion = getView().getMessages().indexOf(message)) >= 0) {
                // The result is uploadedUrl + SPE + msgId as built in sendImageMessage, so index 0
                // is the URL and index 1 the server id.
                String[] results = result.split(SPE);
                String filePath = results[0];
                String result1 = results[1];

                // The row's JSON content is decoded, given the server image URL and encoded again,
                // keeping the local path already stored in it.
                ImageMessageBean imageMessageBean = mGson.fromJson(getView().getMessages().get(poistion).getMessageContent(), ImageMessageBean.class);
                imageMessageBean.setServiceImageUrl(filePath);
                getView().getMessages().get(poistion).setMessageContent(mGson.toJson(imageMessageBean));
                getView().getMessages().get(poistion).setSendState(1);
                getView().getMessages().get(poistion).setMessageID(result1);
                getView().notifyMessage(poistion);
            }
        }

        @Override
        public void onUpdateProgress(final int percent) {
            if (isAttachView()) {
                // Progress is posted to the main thread, and the view and row are checked again
                // there, since either may be gone by the time the runnable runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttachView() && (poistion = getView().getMessages().indexOf(message)) >= 0) {
                            getView().getMessages().get(poistion).setMessageSendPercent(percent);
                            getView().notifyMessage(poistion);
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(Exception e, String desc) {
            if (isAttachView()) {
                // Failure is posted as well, because it can come from the upload callback as well
                // as from the main-thread server response.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAttachView() && (poistion = getView().getMessages().indexOf(message)) >= 0) {
                            getView().getMessages().get(poistion).setSendState(-1);
                            getView().notifyMessage(poistion);
                        }
                    }
                });
            }
        }
    }

    /**
     * desc   :私信转换为IM消息，未知类型返回null
     */

    private IMMessage leaveMessageToIMMessage(PriLetterConversationBean bean) {
        IMMessage imMessage = null;
        // Maps "text" to type 1 for own messages and 4 for the peer's, and "img" to 2 and 5; any
        // other msgType returns null. Own messages are marked sent (1).
        if ("text".equalsIgnoreCase(bean.getMsgType())) {
            String content = bean.getMsg();
            imMessage = new IMMessage();
            //msgId
            imMessage.setMessageID(bean.getMsgId());
            imMessage.setFromId(bean.getUserId());
            if (bean.isUser()) {
                imMessage.setMessageType(1);
                imMessage.setSendState(1);
            } else {
                imMessage.setMessageType(4);
            }
            imMessage.setCreatTime(bean.getCreateTime());
            imMessage.setMessageContent(content);
        } else if ("img".equalsIgnoreCase(bean.getMsgType())) {
            String content = bean.getMsg();
            // The file name is the text after the last '/', e.g. "a/b/photo" gives "photo"; a name
            // with no slash is used whole.
            String imageName = content.substring(content.lastIndexOf("/") + 1, content.length());
            //无后缀名时补.png
            String localPath = "";
            // Example: "photo" has no extension, so the local path becomes COMPRESS_PHOTO_PATH +
            // "photo.png".
            if (TextUtils.isEmpty(FileUtil.getFileFormat(imageName))) {
                localPath = RootConfig.COMPRESS_PHOTO_PATH + imageName + ".png";
            } else {
                localPath = RootConfig.COMPRESS_PHOTO_PATH + imageName;
            }
            imMessage = new IMMessage();
            //msgId
            imMessage.setMessageID(bean.getMsgId());
            imMessage.setFromId(bean.getUserId());
            if (bean.isUser()) {
                imMessage.setMessageType(2);
                imMessage.setSendState(1);
                // Own images show a full progress value of 100, the peer's show 0.
                imMessage.setMessageSendPercent(100);
            } else {
                imMessage.setMessageType(5);
                imMessage.setMessageSendPercent(0);
            }
            imMessage.setCreatTime(bean.getCreateTime());
            // The content keeps both the local cache path and the remote URL as JSON.
            ImageMessageBean messageBean = new ImageMessageBean(localPath, content);
            imMessage.setMessageContent(mGson.toJson(messageBean));
        }
        return imMessage;
    }

    public void sendTextMessage(String content) {
        // One timestamp stamps the new row and, when the list is empty, the time row before it.
        long millis = System.currentTimeMillis();
        addTimeMssage(millis);

        // The random id serves as both the row's temporary message id and the onlyId sent to the
        // server; a resend after failure reuses it.
        String onlyId = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(onlyId);
        imMessage.setMessageType(1);
        imMessage.setCreatTime(millis);
        imMessage.setMessageContent(content);
        // State 0 marks the row as sending until the listener sets 1 or -1.
        imMessage.setSendState(0);
        // The position returned by the view goes to the listener, which captures the row found
        // there.
        int position = getView().addImMessage(imMessage);
        sendTextMessage(onlyId, userId, content, new MyOnLightSendTextListener(position));
    }


    public void sendImageMessage(String path) {
        long millis = System.currentTimeMillis();
        addTimeMssage(millis);

        String onlyId = UUID.randomUUID().toString();
        IMMessage imMessage = new IMMessage();
        imMessage.setMessageID(onlyId);
        imMessage.setMessageType(2);
        imMessage.setCreatTime(millis);
        // The remote URL stays empty until the upload succeeds and the listener fills it in.
        ImageMessageBean messageBean = new ImageMessageBean(path, "");
        imMessage.setMessageContent(mGson.toJson(messageBean));
        imMessage.setSendState(0);
        int position = getView().addImMessage(imMessage);
        sendImageMessage(onlyId, userId, path, new MyOnLightSendFileListener(position));
    }


    /**
     * desc   :添加时间消息
     */
    public void addTimeMssage(long maxTiem) {
        // With rows present, a time row stamped with the current time is added once at least
        // 300000 ms have passed since the last row; the parameter is only used when the list is
        // empty.
        if (getView().getMessages().size() > 0) {
            IMMessage message = getView().getMessages().get(getView().getMessages().size() - 1);
            long millis = System.currentTimeMillis();
            if (millis - message.getCreatTime() >= SHOW_MESSAGE_TIME_MIN_TIME) {
                addSystemMessage(ImUtil.getTimePoint(millis));
            }
        } else if (getView().getMessages().size() == 0) {
            addSystemMessage(ImUtil.getTimePoint(maxTiem));
        }
    }

    /**
     * Builds a type-0 time row with a random id without adding it anywhere, so callers choose
     * where it goes.
     */
    public IMMessage addSystemMessage(String timePoint, long time) {
        IMMessage imMssage = new IMMessage();
        imMssage.setMessageID(UUID.randomUUID().toString());
        imMssage.setCreatTime(time);
        imMssage.setMessageType(0);
        imMssage.setMessageContent(timePoint);
        return imMssage;
    }

    public void addSystemMessage(String timePoint) {
        // Adds a time row stamped with the current time to the view.
        getView().addImMessage(addSystemMessage(timePoint, System.currentTimeMillis()));
    }

    public void sendTextMessage(String onlyId, String userId, String msg, final OnLightSendTextListener listener) {
        // Both error callbacks become onFail with a null exception and the error text.
        sendLeaveMessage(onlyId, userId, msg, "text", new HttpResponseSubscriber<SendMsgBean>() {
            @Override
            public void onSuccess(SendMsgBean bean) {
                listener.onSuccess(bean.msgId);
            }

            @Override
            public void onError(String msg) {
                listener.onFail(null, msg);
            }

            @Override
            public void onFailed(BaseResponse response) {
                listener.onFail(null, response.errorMsg);
            }
        });
    }

    public void sendImageMessage(final String onlyId, final String userId, String msg, final OnLightSendFileListener onLightSendFileListener) {
        //上传文件到Qiniu 返回key 拼接图片
        final String key = UpdateFileUtil.productKeyRandom(msg);
        if (!TextUtils.isEmpty(key)) {
            UpdateFileUtil.updateFile(msg, key, new OKFileCallBack() {
                @Override
                public void success() {
                    // The letter is sent only after the upload succeeds, with the public URL
                    // sBaseUrl + key as its text.
                    sendLeaveMessage(onlyId, userId, UpdateFileUtil.sBaseUrl + key, "img", new HttpResponseSubscriber<SendMsgBean>() {
                        @Override
                        public void onSuccess(SendMsgBean bean) {
                            // Success packs the URL and the server id with SPE for
                            // MyOnLightSendFileListener to split.
                            onLightSendFileListener.onSuccess(UpdateFileUtil.sBaseUrl + key + SPE + bean.msgId);
                        }

                        @Override
                        public void onError(String msg) {
                            onLightSendFileListener.onFail(null, msg);
                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            onLightSendFileListener.onFail(null, response.errorMsg);
                        }
                    });
                }

                /**
                 * desc   :上传进度  5%更新一次
                 */
                @Override
                public void progress(int progress) {
                    // Example: a progress of 35 is forwarded, while 37 is dropped.
                    if (progress % 5 == 0) {
                        onLightSendFileListener.onUpdateProgress(progress);
                    }
                }

                @Override
                public void fail() {
                    // Refreshes the upload token, then reports failure with a generic exception.
                    IolManager.getInstance().updateQiNiuToken();
                    onLightSendFileListener.onFail(new Exception(), "上传文件失败");
                }
            });
        }
    }


    private void sendLeaveMessage(String onlyId, String userId, String msg, String type, HttpResponseSubscriber<SendMsgBean> subscriber) {
        // Sends userId, onlyId, msg and msgType as a map; the request runs on io and the
        // subscriber is called on the main thread.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("onlyId", onlyId);
        params.put("msg", msg);
        params.put("msgType", type);
        RetrofitUtils.getInstance().getMeServceRetrofit().sendPriLetter(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void resendMessage(int postion,IMMessage message) {
        // Only rows in a negative (failed) state are resent; 0 (sending) and 1 (sent) return at
        // once.
        if(message.getSendState()>=0){
            return;
        }
        switch (message.getMessageType()) {
            case 1:
                // Text is resent with its stored id as onlyId and a fresh listener at the given
                // position.
                sendTextMessage(message.getMessageID(),userId, message.getMessageContent(), new MyOnLightSendTextListener(postion));
                break;
            case 2:
                // Images are uploaded again from the local path stored in the row's content.
                ImageMessageBean messageBean = ImUtil.changeToImageMessageBean(message.getMessageContent());
                sendImageMessage(message.getMessageID(),userId, messageBean.getLocalImageUrl(), new MyOnLightSendFileListener(postion));
                break;
            // Time rows and the peer's messages are never resent.
            default:
                break;
        }
    }
}
