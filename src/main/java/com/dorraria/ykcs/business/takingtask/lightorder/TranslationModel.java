/*
 * Keeps a translator's in-progress edit text for each order in a local GreenDAO table, one row per
 * order id and translator id, and requests a light order's detail from the server.
 * saveEditContentToDb updates the matching row or inserts one with a new id, and queryEditContent
 * reads that row back for the current translator.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.common.dao.entity.TransEditContentBean;
import com.dorraria.ykcs.common.dao.entity.TransEditContentBeanDao;
import com.dorraria.ykcs.common.dao.manager.GreenDaoManager;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class TranslationModel {
    private Context context;
    private TransEditContentBeanDao transEditContentBeanDao;

    public TranslationModel(Context context) {
        this.context = context;
        // The DAO comes from the shared GreenDaoManager session, so every model instance writes to
        // the same table.
        transEditContentBeanDao = GreenDaoManager.getInstance(context).getDaoSession().getTransEditContentBeanDao();
    }

    /**
     * Synchronized so two saves on this instance cannot read the same largest id and insert the
     * same new id.
     */
    public synchronized void saveEditContentToDb(String orderId, String content) {
        // When no one is logged in, the edit is dropped without notice.
        if (!AppHelper.isLoggedIn(context)) return;

        String translatorId = MeApplication.instance.getCurrentTranslator().getTranslatorId();

        // GreenDAO's unique() returns null when no row matches and throws when more than one row
        // matches the order and translator pair.
        TransEditContentBean bean = transEditContentBeanDao.queryBuilder().where(
                TransEditContentBeanDao.Properties.OrderId.eq(orderId),
                TransEditContentBeanDao.Properties.TranslateId.eq(translatorId)
        ).build().unique();

        if (bean == null) {
            // New row id is one past the largest id in use, so no other order's row is replaced
            TransEditContentBean last = transEditContentBeanDao.queryBuilder().orderDesc(TransEditContentBeanDao.Properties.Id).limit(1).unique();
            // If the largest id in the table is 41, the new row gets 42, and an empty table starts
            // at 1.
            TransEditContentBean bean2 = new TransEditContentBean(last == null ? 1L : last.getId() + 1L, translatorId, orderId, content);
            transEditContentBeanDao.insertOrReplace(bean2);
        } else {
            // The existing row keeps its id and only its content changes.
            bean.setContent(content);
            transEditContentBeanDao.update(bean);
        }

    }


    /**
     * Returns null when this translator has saved nothing for the order.
     */
    public TransEditContentBean queryEditContent(String orderId) {
        String translatorId = MeApplication.instance.getCurrentTranslator().getTranslatorId();
        TransEditContentBean bean = transEditContentBeanDao.queryBuilder().where(
                TransEditContentBeanDao.Properties.OrderId.eq(orderId),
                TransEditContentBeanDao.Properties.TranslateId.eq(translatorId)
        ).build().unique();
        return bean;
    }


    /**
     * The order id is sent under the key "serverId". The caller's subscriber gets the result on
     * the main thread, and no loading view is driven here.
     */
    public void loadLightOrderDetail(String translatorId, String orderId, HttpResponseSubscriber<LightOrderTaskDetailBean> subscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("translatorId", translatorId);
        params.put("serverId", orderId);
        RetrofitUtils.getInstance().getMeServceRetrofit().getLightOrderTaskDetail(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
