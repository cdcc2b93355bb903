/*
 * Exercises GreenDaoManager's chat-message and closing-text storage on Robolectric's SQLite, and
 * the upgrade of a hand-built version-1 database through MyOpenHelper. Each storage test gets the
 * manager through getInstance and tags its chat or caller with System.nanoTime, so rows written
 * elsewhere in the same database cannot match its queries. The message helper builds IMMessage
 * rows with only the fields the history queries and assertions read.
 */
package com.dorraria.ykcs.common.dao.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorraria.ykcs.common.dao.entity.DaoMaster;
import com.dorraria.ykcs.common.dao.entity.DaoSession;
import com.dorraria.ykcs.common.dao.entity.ExceptionEndEditContentBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.dao.util.MyOpenHelper;

import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The chat history's rules: read back newest-first by page, a message stored once, the closing words
 * kept per caller, and an old database upgraded in place. */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {

    /** The app's start-up calls to the stand-in end within the test. */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Only id, chat, time and text are set; every other IMMessage field keeps its default.
     */
    private static IMMessage message(String id, String chatId, long time, String text) {
        IMMessage message = new IMMessage();
        message.setMessageID(id);
        message.setChatId(chatId);
        message.setCreatTime(time);
        message.setMessageContent(text);
        return message;
    }

    @Test
    public void aPageOfHistoryIsTheNewestBeforeTheTimeOldestFirstAndAMessageIsKeptOnce() {
        GreenDaoManager db = GreenDaoManager.getInstance(RuntimeEnvironment.getApplication());
        // A fresh chat id per run keeps rows from other tests or earlier runs out of the pages.
        String chat = "chat-" + System.nanoTime();
        for (int t = 10; t <= 40; t += 10) {
            db.addIMMessage(message(chat + t, chat, t, "m" + t));
        }
        // This re-adds the id chat+10 with other text. The later read before time 15 still finds
        // "m10", so the stored row is not overwritten by the duplicate.
        db.addIMMessage(message(chat + 10, chat, 10, "again"));
        // A message of another chat at time 20 must not appear in this chat's page.
        db.addIMMessage(message("other" + chat, "other" + chat, 20, "elsewhere"));

        // Worked example: before time 35 the messages are at 10, 20 and 30. The newest two are 30
        // and 20, and they come back oldest-first as m20 then m30. So the second argument is a
        // page size and the third a time bound.
        List<IMMessage> page = db.getUserMessage(chat, 2, 35);
        assertEquals(2, page.size());
        assertEquals("m20", page.get(0).getMessageContent());
        assertEquals("m30", page.get(1).getMessageContent());
        // Only time 10 lies before 15, so a page of up to ten holds the single m10.
        assertEquals("m10", db.getUserMessage(chat, 10, 15).get(0).getMessageContent());
        // The bound is strict: time 10 is not before 10, so nothing comes back.
        assertEquals(0, db.getUserMessage(chat, 10, 10).size());
    }

    @Test
    public void theClosingWordsAreKeptPerCallerAndUpdatedInPlace() {
        GreenDaoManager db = GreenDaoManager.getInstance(RuntimeEnvironment.getApplication());
        String caller = "caller-" + System.nanoTime();
        // The second constructor argument comes back through getCreatTime and the fourth through
        // getEditContent. The third is the key that queryExceptionContent looks up.
        db.addOrUpdateExceptionContent(new ExceptionEndEditContentBean(null, 1, caller, "谢谢"));
        // This is a second write for the same caller; the lookup afterwards returns this newer
        // text and time 2, not the first write's.
        db.addOrUpdateExceptionContent(new ExceptionEndEditContentBean(null, 2, caller, "谢谢您的耐心"));
        ExceptionEndEditContentBean kept = db.queryExceptionContent(caller);
        assertEquals("谢谢您的耐心", kept.getEditContent());
        assertEquals(2, kept.getCreatTime());

        // Removal takes the bean returned by the query, not the caller key.
        db.removeExceptionContent(kept);
        assertNull(db.queryExceptionContent(caller));
    }

    @Test
    public void removingOneCallersClosingWordsKeepsAnotherCallers() {
        GreenDaoManager db = GreenDaoManager.getInstance(RuntimeEnvironment.getApplication());
        String caller = "caller-" + System.nanoTime();
        db.addOrUpdateExceptionContent(new ExceptionEndEditContentBean(null, 1, caller, "谢谢"));
        // A second caller's row shows that removal matches by caller rather than clearing the
        // table.
        db.addOrUpdateExceptionContent(new ExceptionEndEditContentBean(null, 2, "other" + caller, "再见"));

        db.removeExceptionContent(db.queryExceptionContent(caller));
        assertNull(db.queryExceptionContent(caller));
        assertEquals("再见", db.queryExceptionContent("other" + caller).getEditContent());
    }

    @Test
    public void aVersionOneDatabaseGainsTheNewColumns() {
        // A unique file name makes the version-1 schema get created fresh, rather than opening a
        // file left by an earlier run.
        String name = "old-" + System.nanoTime();
        // A bare helper at version 1 builds the IMMESSAGE table by hand, without the columns the
        // current entity adds. It inserts one row that must survive the upgrade.
        SQLiteOpenHelper old = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"IMMESSAGE\" (\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ,\"CHATID\" TEXT,"
                        + "\"CREATTIME\" INTEGER NOT NULL ,\"MESSAGETYPE\" INTEGER NOT NULL ,\"MSGDIRICT\" INTEGER NOT NULL ,"
                        + "\"MESSAGECONTENT\" TEXT,\"FROMID\" TEXT,\"TOID\" TEXT,\"SENDSTATE\" INTEGER NOT NULL ,"
                        + "\"SENSITIVEWORD\" TEXT,\"MESSAGE_SEND_PERCENT\" INTEGER NOT NULL ,\"PLAY_VOICE_STATE\" INTEGER NOT NULL ,"
                        + "\"HAS_TRANSLATE\" INTEGER NOT NULL ,\"HAS_SEND_TRANSLATE\" INTEGER NOT NULL ,\"TRANSLATOR_CONTENT\" TEXT);");
                // There are fifteen values, one per column of the version-1 table in order. The
                // key 'old' and the content 'from v1' are read back after the upgrade.
                db.execSQL("INSERT INTO IMMESSAGE VALUES ('old','c',5,1,0,'from v1',null,null,1,null,100,0,0,0,null)");
            }

            // Left empty because this helper is only ever opened at version 1.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening runs onCreate; closing releases the file so MyOpenHelper can open it at the
        // version it declares.
        old.getWritableDatabase().close();

        // Opening the same file through MyOpenHelper runs its upgrade path, and the session's DAO
        // then works on the upgraded table.
        DaoSession session = new DaoMaster(new MyOpenHelper(RuntimeEnvironment.getApplication(), name, null).getWritableDb()).newSession();
        IMMessage translated = message("new", "c", 6, "from v3");
        // These newer fields map to columns the version-1 table lacked, so the insert and later
        // load need the upgrade to have added them.
        translated.setLensCount("12");
        translated.setAuthId("a1");
        translated.setCanTranslate(1);
        translated.setIsAuthed(1);
        session.getIMMessageDao().insert(translated);
        // Clearing greenDAO's identity scope makes the loads below read from the database instead
        // of returning the cached inserted object.
        session.getIMMessageDao().detachAll();
        assertEquals("from v1", session.getIMMessageDao().load("old").getMessageContent());
        IMMessage read = session.getIMMessageDao().load("new");
        assertEquals("12", read.getLensCount());
        assertEquals(1, read.getIsAuthed());
    }
}
