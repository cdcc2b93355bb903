/*
 * Supplies the upgrade step for the app's greenDAO database: rather than dropping tables, it
 * creates any missing ones and then adds columns to IMMESSAGE according to the old schema version.
 */
package com.dorraria.ykcs.common.dao.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.ykcs.common.dao.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库表变更添加字段
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // ifNotExists is true, so existing tables and their rows stay, and only tables absent from
        // the older schema are created.
        DaoMaster.createAllTables(db, true);
        // Each case ends in a break, so version 1 adds all four columns itself instead of falling
        // into case 2; any other old version gets only the table creation above.
        switch (oldVersion) {
            case 1://从数据库版本1升级
                db.execSQL("ALTER TABLE 'IMMESSAGE' ADD COLUMN  'LENS_COUNT' TEXT;");
                db.execSQL("ALTER TABLE 'IMMESSAGE' ADD COLUMN 'AUTH_ID' TEXT;");
                db.execSQL("ALTER TABLE 'IMMESSAGE' ADD COLUMN  'CAN_TRANSLATE' INT;");
                db.execSQL("ALTER TABLE 'IMMESSAGE' ADD COLUMN  'IS_AUTHED' INT;");
                break;
            case 2://从数据库版本2升级
                db.execSQL("ALTER TABLE 'IMMESSAGE' ADD COLUMN  'CAN_TRANSLATE' INT;");
                db.execSQL("ALTER TABLE 'IMMESSAGE' ADD COLUMN  'IS_AUTHED' INT;");
                break;
        }
    }
}
