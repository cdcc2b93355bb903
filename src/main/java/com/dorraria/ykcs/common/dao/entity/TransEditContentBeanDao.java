/*
 * Maps TransEditContentBean objects to rows of the TRANS_EDIT_CONTENT_BEAN SQLite table through
 * greenDAO's AbstractDao, keyed by a long id. The column order in Properties (0 to 3) is shared by
 * createTable, the bind methods and the cursor readers. Bind indices are that order plus one, and
 * cursor reads use offset plus that order. Null string fields are left unbound, so they are stored
 * as SQL NULL and read back as null.
 */
package com.dorraria.ykcs.common.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TransEditContentBeanDao extends AbstractDao<TransEditContentBean, Long> {

    public static final String TABLENAME = "TRANS_EDIT_CONTENT_BEAN";

    /**
     * Properties of entity TransEditContentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a primitive long mapped to "_id". Each ordinal here must match the column order in
         * createTable and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property TranslateId = new Property(1, String.class, "translateId", false, "translateId");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "orderId");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
    }


    public TransEditContentBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TransEditContentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so a repeat call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANS_EDIT_CONTENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"translateId\" TEXT," + // 1: translateId
                "\"orderId\" TEXT," + // 2: orderId
                "\"content\" TEXT);"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANS_EDIT_CONTENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransEditContentBean entity) {
        // Bindings persist on a reused statement, so without this clear a null field would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // The id column is always bound, so an insert writes the entity's own id into _id.
        stmt.bindLong(1, entity.getId());
 
        String translateId = entity.getTranslateId();
        // Skipping the bind leaves parameter 2 as NULL after the clear above.
        if (translateId != null) {
            stmt.bindString(2, translateId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransEditContentBean entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement, so changes to columns
        // must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String translateId = entity.getTranslateId();
        if (translateId != null) {
            stmt.bindString(2, translateId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and _id sits first.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransEditContentBean readEntity(Cursor cursor, int offset) {
        // The isNull checks turn NULL columns into null fields. With offset 4, for example,
        // content is read from column 7.
        TransEditContentBean entity = new TransEditContentBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // translateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransEditContentBean entity, int offset) {
        // Refills an existing instance instead of allocating a new one, using the same offsets as
        // the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTranslateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransEditContentBean entity, long rowId) {
        // The SQLite row id becomes the entity's id: an insert that returns 42 sets id to 42 and
        // reports key 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransEditContentBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransEditContentBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
