/*
 * Fetches and sends the chat messages of one light order through the app's Retrofit service, and
 * turns server records into the IMMessage rows the chat list shows. History is requested in pages
 * of ten older than a given time, converted off the main thread and delivered on it, with type-0
 * time dividers inserted where two neighbours are more than five minutes apart. Text goes straight
 * to sendLeaveMessage with type "2". Images are first uploaded through UpdateFileUtil and then
 * sent as a URL with type "1". Results reach callers through listener callbacks.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.utils.UpdateFileUtil;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.takingtask.lightorder.inter.OnLightSendFileListener;
import com.dorraria.ykcs.business.takingtask.lightorder.inter.OnLightSendTextListener;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LightImModel {
    /**
     * Gap in milliseconds (300000) above which a time divider is inserted; the presenter reuses it
     * so history and live messages are grouped the same way.
     */
    public static final int SHOW_MESSAGE_TIME_MIN_TIME = 1000 * 60 * 5;// 5分钟

    private Gson mGson = new Gson();
    /**
     * 获取轻订单IM历史聊天记录
     *
     * @param context
     * @param flowId
     * @param createTime
     */
    public void getLightOrderHistoryMessages(Context context, String flowId, long createTime, Observer<List<IMMessage>> subscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("serverId", flowId);
        params.put("createTime", createTime + "");
        params.put("size", "10");
        RetrofitUtils.getInstance().getMeServceRetrofit().getLightOrderHistoryMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<BaseResponse<ListResultBean<LightOrderMessageBean>>, List<IMMessage>>() {
                    @Override
                    public List<IMMessage> apply(BaseResponse<ListResultBean<LightOrderMessageBean>> listResultBeanBaseResponse) throws Exception {
                        List<IMMessage> imMessageList = new ArrayList<>();
                        List<LightOrderMessageBean> lightOrderMessageBeens = listResultBeanBaseResponse.data.getList();
                        if (lightOrderMessageBeens != null && lightOrderMessageBeens.size() > 0) {
                            // A page shorter than the ten requested is taken as the oldest one, so
                            // it gets a leading divider stamped with its first record's time; full
                            // pages get none because an older page may still follow.
                            if (lightOrderMessageBeens.size() < 10) {
                                imMessageList.add(addSystemMessage(ImUtil.getTimePoint(lightOrderMessageBeens.get(0).getCreateTime()), lightOrderMessageBeens.get(0).getCreateTime()));
                            }
                            for (LightOrderMessageBean lightOrderMessageBean : lightOrderMessageBeens) {
                                // Each record is compared with the last row already added, which
                                // may be a divider. For example, records at 0, 2 and 10 minutes in
                                // a short page give divider, msg, msg, divider, msg, since only 10
                                // − 2 = 8 exceeds 5; the leading divider shares the first record's
                                // time, so it never triggers a second one.
                                if (imMessageList.size() > 0) {
                                    IMMessage oldIMMessage = imMessageList.get(imMessageList.size() - 1);
                                    if (lightOrderMessageBean.getCreateTime() - oldIMMessage.getCreatTime() > SHOW_MESSAGE_TIME_MIN_TIME) {
                                        imMessageList.add(addSystemMessage(ImUtil.getTimePoint(lightOrderMessageBean.getCreateTime()), lightOrderMessageBean.getCreateTime()));
                                        // Records of an unknown type convert to null and are
                                        // dropped, but a divider already added just before them
                                        // stays in the list.
                                        if (leaveMessageToIMMessage(lightOrderMessageBean) != null) {
                                            imMessageList.add(leaveMessageToIMMessage(lightOrderMessageBean));
                                        }
                                    } else {
                                        if (leaveMessageToIMMessage(lightOrderMessageBean) != null) {
                                            imMessageList.add(leaveMessageToIMMessage(lightOrderMessageBean));
                                        }
                                    }
                                } else {
                                    if (leaveMessageToIMMessage(lightOrderMessageBean) != null) {
                                        imMessageList.add(leaveMessageToIMMessage(lightOrderMessageBean));
                                    }
                                }
                            }
                        }
                        return imMessageList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 轻订单消息转成IMMessage
     *
     * @param leaveMessage
     * @return
     */
    private IMMessage leaveMessageToIMMessage(LightOrderMessageBean leaveMessage) {
        if ("2".equalsIgnoreCase(leaveMessage.getType())) {
            String messageContent = leaveMessage.getContent();
            IMMessage imMessage = new IMMessage();
            imMessage.setMessageID(leaveMessage.getMsgId());
            if (leaveMessage.getDirection().equalsIgnoreCase("2")) {
                imMessage.setMessageType(1);
                imMessage.setSendState(1);
            } else {
                imMessage.setMessageType(4);
            }
            imMessage.setCreatTime(leaveMessage.getCreateTime());
            imMessage.setMessageContent(messageContent);
            return imMessage;
        } else if ("1".equalsIgnoreCase(leaveMessage.getType())) {
            String originUrl = leaveMessage.getContent();
            // The file name is the text after the last slash; a URL with no slash yields the whole
            // string, since lastIndexOf gives -1 and the substring starts at 0.
            String fileName = originUrl.substring(originUrl.lastIndexOf("/") + 1, originUrl.length());
            String compressUrl;
            String fileFormat = FileUtil.getFileFormat(fileName);
            // The local compressed path reuses that name and adds ".png" when it has no format:
            // "…/abc" gives COMPRESS_PHOTO_PATH + "abc.png", while "…/abc.jpg" gives
            // COMPRESS_PHOTO_PATH + "abc.jpg".
            if (TextUtils.isEmpty(fileFormat)) {
                compressUrl = RootConfig.COMPRESS_PHOTO_PATH + fileName + ".png";
            } else {
                compressUrl = RootConfig.COMPRESS_PHOTO_PATH + fileName;
            }

            IMMessage imMessage = new IMMessage();
            imMessage.setMessageID(leaveMessage.getMsgId());

            if (leaveMessage.getDirection().equalsIgnoreCase("2")) {// 自己发的消息
                imMessage.setMessageType(2);
                imMessage.setSendState(1);
                // Outgoing history images count as fully sent, so their percent is 100; incoming
                // ones start at 0.
                imMessage.setMessageSendPercent(100);
            } else {
                imMessage.setMessageType(5);
                imMessage.setMessageSendPercent(0);
            }

            imMessage.setCreatTime(leaveMessage.getCreateTime());

            ImageMessageBean imageMessageBean = new ImageMessageBean(compressUrl, originUrl);
            // Image rows carry both paths as a JSON ImageMessageBean in the content field, which
            // the presenter later parses back with Gson.
            imMessage.setMessageContent(mGson.toJson(imageMessageBean));
            return imMessage;
        }

        return null;
    }

    /**
     * 添加系统消息
     *
     * @param time
     * @return
     */
    public IMMessage addSystemMessage(String time, long createTime) {
        IMMessage timeMessage = new IMMessage();
        timeMessage.setMessageID(UUID.randomUUID().toString());
        timeMessage.setCreatTime(createTime);
        timeMessage.setMessageType(0);
        timeMessage.setMessageContent(time);
        return timeMessage;
    }

    /**
     * 发送文本消息
     *
     * @param context
     * @param flowId
     * @param messageContent        消息内容
     * @param onLightSendTextListener 发送回调
     */
    public void sendTextMessage(final Context context, final String flowId, final String messageContent, final OnLightSendTextListener onLightSendTextListener) {
        // 发送文本类型消息
        sendLeaveMessage(context, flowId, messageContent, "2", new HttpResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object response) {
                // Success reports the original text, because the response body is not used.
                onLightSendTextListener.onSuccess(messageContent);
            }

            @Override
            public void onError(String message) {
                // Network errors and server-side failures both reach onFail with a null exception;
                // a server-side failure passes the server's errorMsg.
                onLightSendTextListener.onFail(null, message);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                onLightSendTextListener.onFail(null, baseResponse.errorMsg);
            }
        });
    }

    /**
     * 发送图片文件
     *
     * @param context
     * @param serverId
     * @param filePath                图片地址
     * @param onLightSendFileListner 发送回调
     */
    public void sendImageMessage(final Context context, final String serverId, final String filePath, final OnLightSendFileListener onLightSendFileListner) {
        // The upload key also forms the final URL. If no key is produced, the method returns
        // without calling the listener at all.
        String key = UpdateFileUtil.productKeyRandom(filePath);
        if (!TextUtils.isEmpty(key)) {
            UpdateFileUtil.updateFile(filePath, key, new OKFileCallBack() {
                @Override
                public void success() {
                    // The public URL is the upload base URL plus the key, and the second request
                    // sends that URL as the message content with type "1".
                    String imgUrl = UpdateFileUtil.sBaseUrl + key;
                    sendLeaveMessage(context, serverId, imgUrl, "1", new HttpResponseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            onLightSendFileListner.onSuccess(UpdateFileUtil.sBaseUrl + key);
                        }

                        @Override
                        public void onError(String message) {
                            onLightSendFileListner.onFail(null, message);
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            onLightSendFileListner.onFail(null, baseResponse.errorMsg);
                        }
                    });
                }

                @Override
                public void progress(int percent) {
                    // Only percentages divisible by five are passed on, for example 35 and 40 but
                    // not 37.
                    if (percent % 5 == 0) {
                        onLightSendFileListner.onUpdateProgress(percent);
                    }
                }

                @Override
                public void fail() {
                    // 上传文件失败后，更新七牛token
                    IolManager.getInstance().updateQiNiuToken();
                    onLightSendFileListner.onFail(new Exception(), "上传文件失败");
                }
            });
        }
    }

    /**
     * 发送留痕消息
     *
     * @param context
     * @param serverId
     * @param content
     * @param type
     * @param subscriber
     */
    private void sendLeaveMessage(Context context, String serverId, String content, String type, HttpResponseSubscriber<Object> subscriber) {
        Map<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("content", content);
        params.put("type", type);
        RetrofitUtils.getInstance().getMeServceRetrofit().sendLeaveMessage(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
