/*
 * Keeps one process-wide greenDAO session over the local database named by dbName, and wraps the
 * queries the app runs on chat messages and on a per-user cached closing text. The first
 * getInstance call builds the session and opens the database through MyOpenHelper, so its upgrade
 * step runs before any query. Every method below then reads and writes through that same
 * daoSession. Messages are matched by MessageID and grouped by ChatId, while cached texts are
 * matched by UserId.
 */
package com.dorraria.ykcs.common.dao.manager;

import android.content.Context;

import com.dorraria.ykcs.common.dao.entity.DaoMaster;
import com.dorraria.ykcs.common.dao.entity.DaoSession;
import com.dorraria.ykcs.common.dao.entity.ExceptionEndEditContentBean;
import com.dorraria.ykcs.common.dao.entity.ExceptionEndEditContentBeanDao;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.dao.entity.IMMessageDao;
import com.dorraria.ykcs.common.dao.util.MyOpenHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GreenDaoManager {
    private static final String dbName = "iol8_tr";
    /**
     * Set once under the class lock; the Context passed to the first getInstance call is the one
     * used to open the database, and later contexts are ignored.
     */
    private static GreenDaoManager mGreenDaoManager = null;
    private DaoSession daoSession;
    private Context mContext;

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private GreenDaoManager(Context context) {
        mContext = context;
        initGreenDAO();
    }

    public static GreenDaoManager getInstance(Context context) {
        if (mGreenDaoManager == null) {
            synchronized (GreenDaoManager.class) {
                if (mGreenDaoManager == null) {
                    mGreenDaoManager = new GreenDaoManager(context);
                }
            }
        }
        return mGreenDaoManager;
    }

    /**
     * 初始化数据结构
     */
    private void initGreenDAO() {
        // Asking for the writable handle creates the database file, or runs MyOpenHelper.onUpgrade
        // when the schema version has changed, so the session is ready before the constructor
        // returns.
        MyOpenHelper helper = new MyOpenHelper(mContext, dbName, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());// 此对象用于管理DAO对象
        daoSession = daoMaster.newSession();// 获取会话对象，用于操作
    }

    /**
     * 查询消息
     */
    public boolean queryHasIMMessage(IMMessage message) {
        // Any non-empty result counts, so this is true even when several rows share the same
        // MessageID.
        List<IMMessage> list = daoSession.getIMMessageDao().queryBuilder().where(IMMessageDao.Properties.MessageID.eq(message.getMessageID())).build().list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 增加IMMessage
     */
    public void addIMMessage(IMMessage msg) {
        // A duplicate MessageID is dropped without touching the stored row, so adding a changed
        // copy keeps the first version; updateIMMessage is the way to change it.
        if (queryHasIMMessage(msg)) {
            return;
        }

        daoSession.getIMMessageDao().insert(msg);
    }

    /**
     * 更新IMMessage
     */
    public void updateIMMessage(IMMessage msg) {
        // greenDAO writes all columns of the row whose primary key matches the entity's key.
        daoSession.getIMMessageDao().update(msg);
    }

    /**
     * 查询所有IMMessage
     */
    public List<IMMessage> getAllMessage() {
        QueryBuilder<IMMessage> qb = daoSession.getIMMessageDao().queryBuilder();
        return qb.list();
    }

    /**
     * 按时间戳查询消息
     */
    public List<IMMessage> getUserMessage(String chatId, int limit, long timestamp) {
        // Selects rows of this chat with CreatTime strictly below timestamp, newest first, capped
        // at limit; SQL applies the order before the limit, so these are the limit newest older
        // messages.
        List<IMMessage> list = daoSession.getIMMessageDao().queryBuilder()
                .where(IMMessageDao.Properties.ChatId.eq(chatId), IMMessageDao.Properties.CreatTime.lt(timestamp))
                .limit(limit)
                .orderDesc(IMMessageDao.Properties.CreatTime)
                .build().list();
        // An empty query result yields an empty list, never null.
        List<IMMessage> reMessageList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // Reverses to oldest first, e.g. times 10, 20, 30, 40 with timestamp 35 and limit 2
            // give 30, 20 from the query and 20, 30 returned; a message at exactly 35 is excluded.
            for (int i = list.size() - 1; i >= 0; i--)
                reMessageList.add(list.get(i));
        }
        return reMessageList;
    }

    /**
     * 清理当前用户的历史消息
     *
     * @param chatID chatId
     */
    public boolean clearUserHostry(String chatID) {
        IMMessageDao imMessageDao = daoSession.getIMMessageDao();
        List<IMMessage> list = imMessageDao.queryBuilder().where(IMMessageDao.Properties.ChatId.eq(chatID)).build().list();
        if (list != null && list.size() > 0) {
            for (IMMessage message : list) {
                // Deletes one row per statement, using the message ID as the key; the method
                // returns true only when the chat had at least one row.
                imMessageDao.deleteByKey(message.getMessageID());
            }
            return true;
        }
        return false;
    }

    /**
     * 增加或更新异常接单结束语缓存内容
     */
    public void addOrUpdateExceptionContent(ExceptionEndEditContentBean bean) {
        String userId = bean.getUserId();
        ExceptionEndEditContentBeanDao exceptionEndEditContentBeanDao = daoSession.getExceptionEndEditContentBeanDao();
        List<ExceptionEndEditContentBean> list = exceptionEndEditContentBeanDao.queryBuilder().where(ExceptionEndEditContentBeanDao.Properties.UserId.eq(userId)).build().list();

        // Acts as an upsert keyed by UserId: when a row exists, only the first match is changed
        // and only its creatTime and editContent are copied from bean, so bean itself is not
        // stored; otherwise bean is inserted.
        if (list != null && list.size() > 0) {
            ExceptionEndEditContentBean endEditContentBean = list.get(0);
            endEditContentBean.setCreatTime(bean.getCreatTime());
            endEditContentBean.setEditContent(bean.getEditContent());
            exceptionEndEditContentBeanDao.update(endEditContentBean);
        } else {
            exceptionEndEditContentBeanDao.insert(bean);
        }
    }

    /**
     * 删除异常接单结束语缓存内容
     */
    public void removeExceptionContent(ExceptionEndEditContentBean bean) {
        String userId = bean.getUserId();
        ExceptionEndEditContentBeanDao exceptionEndEditContentBeanDao = daoSession.getExceptionEndEditContentBeanDao();
        List<ExceptionEndEditContentBean> list = exceptionEndEditContentBeanDao.queryBuilder().where(ExceptionEndEditContentBeanDao.Properties.UserId.eq(userId)).build().list();

        // When the user has any cached row, only that user's rows are removed.
        if (list != null && list.size() > 0) {
            exceptionEndEditContentBeanDao.deleteInTx(list);
        }
    }

    /**
     * 查询异常接单结束语缓存内容
     */
    public ExceptionEndEditContentBean queryExceptionContent(String userId) {
        // Returns the first row for userId, or null when the user has none.
        List<ExceptionEndEditContentBean> list = daoSession.getExceptionEndEditContentBeanDao().queryBuilder().where(ExceptionEndEditContentBeanDao.Properties.UserId.eq(userId)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

}
