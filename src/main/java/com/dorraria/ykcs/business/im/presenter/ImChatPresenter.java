/*
 * Loads a two-person chat's stored messages and saves chat images for the attached chat activity.
 * The constructor attaches the view and creates the model. initData reads the order from the
 * Bundle, derives the chat id from the current translator and the order's user, and loads the
 * first page; later getChatRecords calls reuse that id. Database reads run on an IO thread, and
 * results reach the view on the main thread only while it is still attached.
 */
package com.dorraria.ykcs.business.im.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.utils.BitmapUtil;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.modle.TeImModel;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.ImChatRecordsActivity;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 两人聊天界面-presenter
 */
public class ImChatPresenter extends RootPresenter<ImChatRecordsActivity> {
    private static final int LIMIT = 50; // 每次从数据库加载的消息条数
    private Context mContext;
    /**
     * Handler() binds to the Looper of the thread that constructs the presenter, so posts reach
     * the main thread only if the presenter is built there.
     */
    private Handler mHandler = new Handler(); // 用于切换到主线程

    private TeImModel mTeImModel;           // Im_module Model
    private String mChatId;                 // 聊天id
    private MyOrderBean mAllOrderStatusBean; // 从上一页传递的 该聊天所代表的订单


    public MyOrderBean getAllOrderStatusBean() {
        return mAllOrderStatusBean;
    }


    public ImChatPresenter(Context context, ImChatRecordsActivity view) {
        this.mContext = context;
        attachView(view);
        mTeImModel = new TeImModel();
    }

    /**
     * 初始化聊天数据并加载聊天记录
     *
     * @param bundle 传递的mAllOrderStatusBean
     */
    public void initData(Bundle bundle) {
        // The Bundle must hold the order under this key; a missing entry leaves the bean null, and
        // getUserId() on the next line then throws.
        mAllOrderStatusBean = bundle.getParcelable("chat_recoeds_user_info");
        // 根据译员id及用户id生成这次聊天的id
        mChatId = ImUtil.createChatId(AppHelper.getApp(mContext).getCurrentTranslator().getTranslatorId(), mAllOrderStatusBean.getUserId());
        // mChatId must be set before this first load because the query reads it; the current time
        // is passed as the starting time of the first load.
        getChatRecords(System.currentTimeMillis());
    }

    /**
     * 获取聊天记录
     */
    public void getChatRecords(long time) {
        Observable.just(time).
                map(new Function<Long, ArrayList<IMMessage>>() {
                    @Override
                    public ArrayList<IMMessage> apply(Long time) throws Exception {
                        // At most LIMIT (50) messages for this chat are read for the given time,
                        // on the IO thread chosen by subscribeOn below.
                        ArrayList<IMMessage> messageBeans = mTeImModel.getChatRecordsFromDao(mContext, mChatId, time, LIMIT);
                        if (messageBeans != null) {
                            for (IMMessage imMessage : messageBeans) {
                                // Stored records are forced into a finished state, so the view
                                // shows them as sent and translated rather than pending.
                                imMessage.setHasSendTranslate(true);
                                imMessage.setSendState(1); // 发送成功
                                imMessage.setMessageSendPercent(100); // 发送进度置为100
                            }
                            return messageBeans;
                        }
                        // A missing result is passed on as an empty list, since the stream
                        // cannot carry null.
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在后台线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Consumer<ArrayList<IMMessage>>() {
                    @Override
                    public void accept(ArrayList<IMMessage> messageBeans) throws Exception {
                        // The query may finish after the activity has detached, and the results
                        // are dropped in that case.
                        if (isAttachView()) {
                            getView().addImMessages(messageBeans);
                        }
                    }
                });
    }

    /**
     * 保存图片到系统
     */
    public void saveImageToAblum(String filePath) {
        // The target keeps the source file's name inside the system photo directory.
        String tarPath = RootConfig.SYSTEM_PHOTO_PATH + FileUtil.getFileName(filePath);
        if (BitmapUtil.movePictureToAlbum(filePath, tarPath)) {
            // The success toast and the photo scan are posted through mHandler, while the failure
            // toast runs directly on the calling thread.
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
}
