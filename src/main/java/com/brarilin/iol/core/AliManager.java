package com.brarilin.iol.core;

import android.content.Context;
import android.text.TextUtils;

import com.brarilin.iol.bean.BaseHttpResultBean;
import com.brarilin.iol.bean.OrderReplyResultBean;
import com.brarilin.iol.bean.RobOrderResultBean;
import com.brarilin.iol.constant.IMUrlConstant;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.inter.OnAliOrderReplyListener;
import com.brarilin.iol.utils.UpdateFileUtil;

import java.util.Map;

/**
 * Lightorder (Ali) order calls: accept or refuse, query an undone order, finish, and text or file
 * replies, all through HttpClicent.
 */
public class AliManager {

    private static AliManager sAliManager;

    private AliManager() {

    }

    /**
     * Double-checked lazy init; without volatile, another thread may see a partly built instance.
     */
    public static AliManager getInstance() {

        if (sAliManager == null) {
            synchronized (AliManager.class) {
                if (sAliManager == null) {
                    sAliManager = new AliManager();
                }
            }
        }
        return sAliManager;
    }

    /**
     * @param context
     * @param orderId
     * @param estimatedDuration
     * @param refuseReason
     * @param isAccept          接受订单是否成功：0 拒绝，1表示接受
     * @param listener
     */
    public void acceptOrder(Context context, String orderId, String estimatedDuration, String refuseReason, String isAccept, final HttpClientListener listener) {
        // A fresh map per call, so the extra keys below never leak into other requests.
        Map<String, String> publicParams = HttpClicent.getPublicParams(context);
        publicParams.put("estimatedDuration", estimatedDuration);
        // refuseReason is sent only when it is non-empty, so acceptances omit it.
        if (!TextUtils.isEmpty(refuseReason)) {
            publicParams.put("refuseReason", refuseReason);
        }
        publicParams.put("orderId", orderId);
        publicParams.put("isAccept",isAccept);
        // Refreshes the upload token here so that a later file reply has a current one.
        IolManager.getInstance().updateQiNiuToken();
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_LIGHTORDER_ACCEPTORREFUSE, publicParams, BaseHttpResultBean.class, listener);
    }

    /**
     * 拒接接口和接单接口合并
     * @param context
     * @param orderId
     * @param listener
     */
    public void rejectOrder(Context context,String orderId,Map<String, String> map,final HttpClientListener listener) {
        Map<String, String> publicParams = HttpClicent.getPublicParams(context);
        // Caller keys override public keys of the same name, and a null map throws
        // NullPointerException.
        publicParams.putAll(map);
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_LIGHTORDER_ACCEPTORREFUSE, publicParams, BaseHttpResultBean.class, listener);
    }

    /**
     * 检测是否存在未完成的订单
     *
     * @param context
     * @param listener
     */
    public void checkHasNoCompleteAliOrder(Context context, final HttpClientListener<RobOrderResultBean> listener) {

        Map<String, String> publicParams = HttpClicent.getPublicParams(context);
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_LIGHTORDER_GETUNDONEORDER, publicParams, RobOrderResultBean.class, listener);

    }

    /**
     * 完成订单
     * @param context
     * @param orderId
     * @param listener
     */
    public void commit(Context context, String orderId,  final HttpClientListener<RobOrderResultBean> listener) {
        Map<String, String> publicParams = HttpClicent.getPublicParams(context);
        publicParams.put("orderId", orderId);
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_LIGHTORDER_FINISHORDER, publicParams, RobOrderResultBean.class, listener);
    }

    /**
     * 回复文本消息
     *
     * @param context
     * @param orderId 订单id
     * @param content 消息内容
     * @param onAliOrderReplyListener
     */
    public void addTextOrderReply(Context context, String orderId, String contentType, String content, final OnAliOrderReplyListener onAliOrderReplyListener) {
        Map<String, String> publicParams = HttpClicent.getPublicParams(context);
        publicParams.put("orderId", orderId);
        publicParams.put("contentType", contentType);
        publicParams.put("content", content);
        HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_LIGHTORDER_ADDORDERREPLY, publicParams, OrderReplyResultBean.class, new HttpClientListener<OrderReplyResultBean>() {
            @Override
            public void onSuccess(OrderReplyResultBean bean) {
                onAliOrderReplyListener.onSuccess(bean.getData());
            }

            @Override
            public void onFail(Exception e, String error, String errorMsg) {
                onAliOrderReplyListener.onFail(errorMsg);
            }

        });
    }


    /**
     * 回复文件消息
     *
     * @param context
     * @param orderId
     * @param contentType
     * @param filePath
     * @param voiceTime          通话时长，为空时不上传
     * @param onAliOrderReplyListener
     */
    public void addFileOrderReply(final Context context, final String orderId, final String contentType, final String filePath, final String voiceTime, final OnAliOrderReplyListener onAliOrderReplyListener) {
        // An empty key skips the upload and the listener is never called, so the caller gets no
        // result at all.
        String key = UpdateFileUtil.productKeyRandom(filePath);
        if (!TextUtils.isEmpty(key)) {
            UpdateFileUtil.updateFile(filePath, key, new OKFileCallBack() {
                @Override
                public void success() {
                    Map<String, String> publicParams = HttpClicent.getPublicParams(context);
                    publicParams.put("orderId", orderId);
                    publicParams.put("contentType", contentType);
                    // The reply content is the public URL, built as base URL plus upload key.
                    publicParams.put("content", UpdateFileUtil.sBaseUrl + key);
                    // A non-empty voiceTime marks the file as audio, and the encoding is then sent
                    // as mp3.
                    if (!TextUtils.isEmpty(voiceTime)) {
                        publicParams.put("voiceEncode", "mp3");
                        publicParams.put("voiceTime", voiceTime);
                    }
                    HttpClicent.getInstance().post(IMUrlConstant.HTTPURL_LIGHTORDER_ADDORDERREPLY, publicParams, OrderReplyResultBean.class, new HttpClientListener<OrderReplyResultBean>() {
                        @Override
                        public void onSuccess(OrderReplyResultBean bean) {
                            onAliOrderReplyListener.onSuccess(bean.getData());
                        }

                        @Override
                        public void onFail(Exception e, String error, String errorMsg) {
                            onAliOrderReplyListener.onFail(errorMsg);
                        }

                    });
                }

                @Override
                public void progress(int percent) {
                    // Reports only multiples of 5 (for example 0, 5, 10 … 100) to limit callbacks;
                    // values in between are dropped.
                    if (percent % 5 == 0) {
                        onAliOrderReplyListener.onProgress(percent);
                    }
                }

                @Override
                public void fail() {
                    // Refreshes the token after a failed upload so that a retry can succeed; the
                    // reason passed on is an empty string.
                    IolManager.getInstance().updateQiNiuToken();
                    onAliOrderReplyListener.onFail("");
                }
            });
        }
    }
}
