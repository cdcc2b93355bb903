package com.dorraria.ykcs.activity.mystory;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.bean.DayNoteBean;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.http.apibean.NoteBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V5Handler;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.activity.V5Support.add;
import static com.dorraria.ykcs.activity.V5Support.answer;
import static com.dorraria.ykcs.activity.V5Support.rows;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.storageMounted;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.activity.V5Support.takePhoto;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The translation diary, its records, a record's day entries, writing records. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    /**
     * A new rule instance for each test, since JUnit creates a test instance per method.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void aTranslatorWithTwoRecords() {
        signIn(server.store());
        // Done in setup so every test, including the photo ones, starts with storage mounted.
        storageMounted();
        // Notetype 1; the experience list shows this record.
        add(server.store(), V5Handler.RECORDS, "dialogId", "31", "notetype", "1", "title", "Trade fair", "createDate", "2015-03-01");
        // Notetype 2; stored but left off the experience list, which shows one row.
        add(server.store(), V5Handler.RECORDS, "dialogId", "32", "notetype", "2", "title", "Live talk", "createDate", "2015-03-02");
    }

    @Test
    public void theDiaryListsMyExperienceRecordsAndDeletesOne() {
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.menu_mystory);
        next(main, RecordListActivity.class);
        // the diary's first tab, started as its tab starts it (Robolectric runs no screen inside a tab)
        ExperienceListActivity experiences = start(ExperienceListActivity.class, null);
        // One row, "Trade fair", out of the two stored records.
        List<NoteBean> records = rows(experiences, R.id.lv_recordlist_lcjl, 1);
        assertEquals("Trade fair", records.get(0).getTitle());

        ListView list = ((PullToRefreshListView) experiences.findViewById(R.id.lv_recordlist_lcjl)).getRefreshableView();
        // Position 2 is the first and only row here: two positions come before the records in this
        // list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        answer(experiences, NotePopupWindow.class, R.id.bt_notepopup_delete);
        // Deleting "Trade fair" leaves record 32 as the single stored record.
        assertEquals("Live talk", text(stored(server.store(), V5Handler.RECORDS, 1).get(0), "title"));
    }

    @Test
    public void aSearchFindsRecordsByTitle() {
        // A second notetype 1 record, so the list has two rows before the search.
        add(server.store(), V5Handler.RECORDS, "dialogId", "33", "notetype", "1", "title", "Board meeting", "createDate", "2015-03-03");
        ExperienceListActivity experiences = start(ExperienceListActivity.class, null);
        // Waits for both rows, so the search filters a loaded list and the drop to one row is its
        // effect.
        rows(experiences, R.id.lv_recordlist_lcjl, 2);
        ((EditText) experiences.findViewById(R.id.et_seach)).setText("fair");
        tap(experiences, R.id.et_seach_seach);
        // "fair" matches "Trade fair" but not "Board meeting", leaving one row.
        assertEquals("Trade fair", ((NoteBean) rows(experiences, R.id.lv_recordlist_lcjl, 1).get(0)).getTitle());
    }

    @Test
    public void aNewRecordGoesUpWithItsPhotoAndText() {
        RecordListActivity diary = start(RecordListActivity.class, null);
        tap(diary, R.id.addrecord);
        AddnewRecordActivity title = next(diary, AddnewRecordActivity.class);
        ((EditText) title.findViewById(R.id.record_title)).setText("Fair day");
        tap(title, R.id.common);
        CommonRecordActivity record = next(title, CommonRecordActivity.class);
        tap(record, R.id.getpictrue);
        // Item 0 of the picture dialog, followed by takePhoto, supplies the photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(record);
        ((EditText) record.findViewById(R.id.common)).setText("Stand 4");
        tap(record, R.id.more);

        // The entry carries the typed text as content1 and the photo reference as image1.
        JsonObject entry = stored(server.store(), V5Handler.DAY_NOTES, 1).get(0);
        assertEquals("Stand 4", text(entry, "content1"));
        assertNotNull(text(entry, "image1"));
        // Two seeded records plus the new one, which is stored last, at index 2.
        assertEquals("Fair day", text(stored(server.store(), V5Handler.RECORDS, 3).get(2), "title"));
    }

    @Test
    public void aPhotoAddedAfterACancelledSignInGoesUpBesideTheFirst() {
        // As a customer, tapping more starts LoginActivity for a result instead of uploading.
        com.dorraria.ykcs.MyApplication.getInstance().loginType = com.dorraria.ykcs.MyApplication.LOGINTYPE_CUSTOMER;
        Intent intent = new Intent().putExtra("title", "Fair day");
        CommonRecordActivity record = Robolectric.buildActivity(CommonRecordActivity.class, intent).setup().get();
        // The first pass cancels the sign-in and the second accepts it; each pass adds a photo
        // first.
        for (int resultCode : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            tap(record, R.id.getpictrue);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            takePhoto(record);
            tap(record, R.id.more);
            Intent login = shadowOf(record).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Hands the sign-in result back to the record screen, which resumes only on RESULT_OK.
            shadowOf(record).receiveResult(login, resultCode, null);
        }

        JsonObject entry = stored(server.store(), V5Handler.DAY_NOTES, 1).get(0);
        assertNotNull(text(entry, "image1"));
        // One entry holds both photos, so the photo from the cancelled pass was kept, not
        // replaced.
        assertNotNull(text(entry, "image2"));
    }

    @Test
    public void aRecordNeedsATitle() {
        AddnewRecordActivity title = start(AddnewRecordActivity.class, null);
        tap(title, R.id.common);
        // Tapping on with an empty title shows the title_null toast and starts no screen.
        assertEquals(title.getString(R.string.title_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(title).getNextStartedActivity());
    }

    @Test
    public void aDaysEntriesShowAndOneIsDeleted() {
        // Two entries for record 31, types 00 and 01.
        add(server.store(), V5Handler.DAY_NOTES, "daylogId", "41", "dialogId", "31", "type", "00", "content1", "Opening");
        add(server.store(), V5Handler.DAY_NOTES, "daylogId", "42", "dialogId", "31", "type", "01", "content1", "Closing");
        // The extras the diary would pass: the record's title, its dialogId and list index.
        Intent intent = new Intent().putExtra("title", "Trade fair").putExtra("id", "31").putExtra("index", 0);
        ItemRecordActivity day = Robolectric.buildActivity(ItemRecordActivity.class, intent).setup().get();
        List<DayNoteBean> entries = rows(day, R.id.lv_itemrecord_jlxq, 2);
        // The entry stored second, "Closing", is shown first.
        assertEquals("Closing", entries.get(0).getContent1());

        ListView list = ((PullToRefreshListView) day.findViewById(R.id.lv_itemrecord_jlxq)).getRefreshableView();
        // Position 1 is the first row, "Closing", after the pull header; deleting it leaves
        // "Opening".
        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        answer(day, SelectPicPopupWindow.class, R.id.bt_notepopup_delete);
        assertEquals("Opening", text(stored(server.store(), V5Handler.DAY_NOTES, 1).get(0), "content1"));
    }

    @Test
    public void aMeetingEntryAddedToARecordAsksForTheMeetingsContent() {
        // Set before the screen is built so it reads notetype 1 when it starts.
        com.dorraria.ykcs.utils.ValidateUtils.NOTETYPE = "1";
        Intent intent = new Intent().putExtra("title", "Trade fair").putExtra("id", "31").putExtra("index", 0);
        ItemRecordActivity day = Robolectric.buildActivity(ItemRecordActivity.class, intent).setup().get();
        tap(day, R.id.ib_itemrecord_more);
        // Item 1 of the add dialog leads to the place screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        WritePlaceRecordActivity place = next(day, WritePlaceRecordActivity.class);
        tap(place, R.id.more);
        WriteTranRecordActivity write = next(place, WriteTranRecordActivity.class);
        // The audience field holds the hint_aduience string as its actual text.
        assertEquals(write.getString(R.string.hint_aduience), ((EditText) write.findViewById(R.id.aduience)).getText().toString());
    }

    @Test
    public void aTranslationRecordCarriesTheVenueAndTheText() {
        // Extras the title screen would pass; istype true sends the place screen on to the
        // translation screen.
        Intent intent = new Intent().putExtra("title", "Summit").putExtra("istype", true);
        WritePlaceRecordActivity place = Robolectric.buildActivity(WritePlaceRecordActivity.class, intent).setup().get();
        // This photo button goes straight to takePhoto, with no choice dialog, unlike getpictrue.
        tap(place, R.id.pictrue_hail);
        takePhoto(place);
        ((EditText) place.findViewById(R.id.hail)).setText("Hall B");
        tap(place, R.id.more);
        WriteTranRecordActivity write = next(place, WriteTranRecordActivity.class);
        ((EditText) write.findViewById(R.id.aduience)).setText("Opening speech");
        tap(write, R.id.more);

        JsonObject entry = stored(server.store(), V5Handler.DAY_NOTES, 1).get(0);
        assertEquals("Hall B", text(entry, "content1"));
        // The venue is stored as content1, the translation text as content3.
        assertEquals("Opening speech", text(entry, "content3"));
        assertNotNull(text(entry, "image1"));
        // The new "Summit" record is stored third, after the two seeded ones.
        assertEquals("Summit", text(stored(server.store(), V5Handler.RECORDS, 3).get(2), "title"));
    }
}
