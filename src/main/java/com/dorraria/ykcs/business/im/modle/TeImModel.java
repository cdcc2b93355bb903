/*
 * Local database access for chat messages and for exception end edit content keyed by order id.
 * Each method gets the GreenDaoManager instance for the given context and makes one delegated
 * call, so the class keeps no state and adds no logic.
 */
package com.dorraria.ykcs.business.im.modle;

import android.content.Context;

import com.dorraria.ykcs.common.dao.entity.ExceptionEndEditContentBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.dao.manager.GreenDaoManager;

import java.util.ArrayList;

public class TeImModel {

    /**
     * The existence check lets a caller choose between daoAddMessage and daoUpdateMessage for the
     * same message.
     */
    public boolean queryHasIMMessage(Context mContext, IMMessage imMessage) {
        return GreenDaoManager.getInstance(mContext).queryHasIMMessage(imMessage);
    }

    public void daoAddMessage(Context mContext, IMMessage imMessage) {
        GreenDaoManager.getInstance(mContext).addIMMessage(imMessage);
    }

    public void daoUpdateMessage(Context mContext, IMMessage imMessage) {
        GreenDaoManager.getInstance(mContext).updateIMMessage(imMessage);
    }

    public ArrayList<IMMessage> getChatRecordsFromDao(Context mContext, String toId, long messageId, int limit) {
        // The DAO takes limit before messageId, the reverse of this method's order. The cast
        // throws ClassCastException if the DAO returns a list that is not an ArrayList.
        return (ArrayList<IMMessage>) GreenDaoManager.getInstance(mContext).getUserMessage(toId, limit, messageId);
    }

    public void addOrUpdateExceptionContent(Context mContext, ExceptionEndEditContentBean exceptionEndEditContentBean) {
        GreenDaoManager.getInstance(mContext).addOrUpdateExceptionContent(exceptionEndEditContentBean);
    }

    public ExceptionEndEditContentBean queryExceptionContent(Context mContext, String orderId) {
        return GreenDaoManager.getInstance(mContext).queryExceptionContent(orderId);
    }

    /**
     * Removal takes the bean itself, while queryExceptionContent looks up by order id.
     */
    public void removeExceptionContent(Context mContext, ExceptionEndEditContentBean exceptionEndEditContentBean) {
        GreenDaoManager.getInstance(mContext).removeExceptionContent(exceptionEndEditContentBean);
    }
}
