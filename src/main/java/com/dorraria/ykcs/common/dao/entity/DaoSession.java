/*
 * Builds, for one session, a DAO for each of the three entities from the master's DaoConfig map,
 * and registers each DAO by its entity class. Each config is cloned before its identity scope is
 * set. Setting the scope on the clone leaves the master's map untouched, so later sessions can be
 * opened with another scope type.
 */
package com.dorraria.ykcs.common.dao.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session on the database: holds a DAO per entity, each with its own copy of the DaoConfig
 * and the identity scope the session was opened with.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig exceptionEndEditContentBeanDaoConfig;
    private final DaoConfig iMMessageDaoConfig;
    private final DaoConfig transEditContentBeanDaoConfig;

    private final ExceptionEndEditContentBeanDao exceptionEndEditContentBeanDao;
    private final IMMessageDao iMMessageDao;
    private final TransEditContentBeanDao transEditContentBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for each of these DAO classes, as the DaoMaster
        // constructor registers them. A missing entry would throw a NullPointerException at clone.
        exceptionEndEditContentBeanDaoConfig = daoConfigMap.get(ExceptionEndEditContentBeanDao.class).clone();
        exceptionEndEditContentBeanDaoConfig.initIdentityScope(type);

        iMMessageDaoConfig = daoConfigMap.get(IMMessageDao.class).clone();
        iMMessageDaoConfig.initIdentityScope(type);

        transEditContentBeanDaoConfig = daoConfigMap.get(TransEditContentBeanDao.class).clone();
        transEditContentBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have their scopes, because each DAO takes
        // its config when it is constructed.
        exceptionEndEditContentBeanDao = new ExceptionEndEditContentBeanDao(exceptionEndEditContentBeanDaoConfig, this);
        iMMessageDao = new IMMessageDao(iMMessageDaoConfig, this);
        transEditContentBeanDao = new TransEditContentBeanDao(transEditContentBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls find the right DAO for an object.
        registerDao(ExceptionEndEditContentBean.class, exceptionEndEditContentBeanDao);
        registerDao(IMMessage.class, iMMessageDao);
        registerDao(TransEditContentBean.class, transEditContentBeanDao);
    }

    public ExceptionEndEditContentBeanDao getExceptionEndEditContentBeanDao() {
        return exceptionEndEditContentBeanDao;
    }

    public IMMessageDao getIMMessageDao() {
        return iMMessageDao;
    }

    public TransEditContentBeanDao getTransEditContentBeanDao() {
        return transEditContentBeanDao;
    }

}
