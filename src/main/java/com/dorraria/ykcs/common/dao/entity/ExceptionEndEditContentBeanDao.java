/*
 * Maps ExceptionEndEditContentBean rows to objects and back for greenDAO. createTable lays out
 * four columns whose order matches the Properties ordinals. bindValues fills insert and update
 * statements using 1-based indexes, and the readEntity methods read the cursor at offset plus
 * ordinal.
 */
package com.dorraria.ykcs.common.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Persists ExceptionEndEditContentBean keyed by a nullable Long id in the "_id" INTEGER PRIMARY KEY
 * column: a null id lets SQLite assign the rowid, which is copied back after the insert.
 */
public class ExceptionEndEditContentBeanDao extends AbstractDao<ExceptionEndEditContentBean, Long> {

    public static final String TABLENAME = "EXCEPTION_END_EDIT_CONTENT_BEAN";

    /**
     * Properties of entity ExceptionEndEditContentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must equal the column order in createTable and the cursor offsets used
         * in readKey and readEntity. The bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreatTime = new Property(1, long.class, "creatTime", false, "CREAT_TIME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property EditContent = new Property(3, String.class, "editContent", false, "EDIT_CONTENT");
    }


    public ExceptionEndEditContentBeanDao(DaoConfig config) {
        super(config);
    }

    public ExceptionEndEditContentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS.
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXCEPTION_END_EDIT_CONTENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREAT_TIME\" INTEGER NOT NULL ," + // 1: creatTime
                "\"USER_ID\" TEXT," + // 2: userId
                "\"EDIT_CONTENT\" TEXT);"); // 3: editContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXCEPTION_END_EDIT_CONTENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExceptionEndEditContentBean entity) {
        // Clearing first matters because null fields are skipped, not bound. A reused statement
        // would otherwise keep the previous entity's value at that index, whereas a cleared index
        // binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // creatTime is a primitive and its column is NOT NULL, so it is always bound. A bean whose
        // creatTime was never set stores 0.
        stmt.bindLong(2, entity.getCreatTime());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String editContent = entity.getEditContent();
        if (editContent != null) {
            stmt.bindString(4, editContent);
        }
    }

    /** Binds the same values as above, through greenDAO's wrapper of the plain statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExceptionEndEditContentBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so column i is read at offset
        // + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExceptionEndEditContentBean readEntity(Cursor cursor, int offset) {
        // Example with offset 0: the row (5, 1000, NULL, "hi") becomes id 5, creatTime 1000,
        // userId null and editContent "hi". CREAT_TIME is read without a null check because that
        // column is NOT NULL.
        ExceptionEndEditContentBean entity = new ExceptionEndEditContentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // creatTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // editContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExceptionEndEditContentBean entity, int offset) {
        // Fills an existing object in place instead of creating a new one, using the same column
        // mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatTime(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEditContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ExceptionEndEditContentBean entity, long rowId) {
        // Example: inserting a bean whose id is null, which SQLite stores as rowid 12, leaves
        // getId() returning 12, so a later update or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExceptionEndEditContentBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExceptionEndEditContentBean entity) {
        // A bean whose id is still null counts as not yet stored, so it has no row to update or
        // delete by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity by key.
        return true;
    }

}
